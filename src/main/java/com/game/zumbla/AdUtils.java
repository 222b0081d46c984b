/*
 * Thin facade over AdmobUtils. init keeps the activity, sets up the AdMob banner without bottom
 * gravity and starts loading an interstitial; the other two calls show that interstitial or
 * destroy the banner.
 */
package com.game.zumbla;

import android.app.Activity;

public class AdUtils {
	private static int times = 1;

	// ======Unity AD=======
	private static final String UnityGameId = "YOUR_UNITY_GAME_ID";
	private static final String UnityVideoPlacementId = "video";
	private static final String UnityRewardedVideoPlacementId = "rewardedVideo";

	private static Activity activity = null;

	public static void init(Activity _activity, boolean isBottom) {
		activity = _activity;
		AdmobUtils.initAdmob(_activity, false);
		AdmobUtils.stepSpotAd(_activity);
	}

	/**
	 * The boolean from AdmobUtils.showSpotAd is dropped, so callers cannot tell whether an ad was
	 * actually shown.
	 */
	public static void showSpotAd() {
		AdmobUtils.showSpotAd();
	}

	public static void destroy() {
		AdmobUtils.destroy();
	}
}
