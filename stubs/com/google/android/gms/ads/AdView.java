// Stand-in for the Google Mobile Ads SDK class of this name (not served here): only the members this project calls.
// A plain View: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Requests nothing and reports nothing, unlike the SDK, which fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
