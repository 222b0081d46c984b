// Stand-in for the Google Mobile Ads SDK class of this name (not served here): only the members this project calls.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Holds no width or height, unlike the SDK's full-width SMART_BANNER.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
