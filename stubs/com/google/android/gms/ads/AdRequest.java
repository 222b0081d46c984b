// Stand-in for the Google Mobile Ads SDK class of this name (not served here): only the members this project calls.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
