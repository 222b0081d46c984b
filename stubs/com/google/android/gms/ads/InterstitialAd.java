// Stand-in for the Google Mobile Ads SDK class of this name (not served here): only the members this project calls.
// loadAd makes an ad ready; show() uses it up and tells the listener it was closed, as a player would.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Ready at once, unlike the SDK, which loads over the network and reports later through
		// the listener.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
