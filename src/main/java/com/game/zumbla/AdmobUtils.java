/*
 * Wraps the Google Mobile Ads SDK for one activity. initAdmob starts the SDK and adds a smart
 * banner to the activity's content. stepSpotAd creates an interstitial that reloads itself after
 * every close or failed load, and showSpotAd shows it once it is loaded. State is static and
 * shared between calls: adView, interstitial and isInit. showSpotAd and setAdViewVisibility do
 * nothing until initAdmob has completed without an exception, so initAdmob has to run first.
 */
package com.game.zumbla;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdmobUtils {
	public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String ADMOB_SPOT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	private static AdView adView;

	private static RewardedVideoAd mRewardedVideoAd;
	/**
	 * Set only at the end of initAdmob, after the banner has been added and its load requested;
	 * any exception before that leaves it false.
	 */
	private static boolean isInit = false;
	private static InterstitialAd interstitial;

	public static void initAdmob(final Activity activity, boolean bottom) {
		try {
			MobileAds.initialize(activity, ADMOB_ID);
			adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(ADMOB_BANNER_ID);
			// Full width and only as tall as the banner; when bottom is false no gravity is set,
			// so the view takes the frame's default position.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			if (bottom) {
				layoutParams.bottomMargin = 0;
				layoutParams.gravity = Gravity.BOTTOM;
			}
			// addContentView places the banner over the activity's existing content instead of
			// replacing it.
			activity.addContentView(adView, layoutParams);
			AdRequest req = new AdRequest.Builder().build();
			adView.loadAd(req);
			isInit = true;
		} catch (Exception e) {
			Log.e("GameAdmobUtils", "Init Admob ERROR", e);
		}
	}

	public static void stepSpotAd(Activity act) {
		try {
			interstitial = new InterstitialAd(act);
			interstitial.setAdUnitId(ADMOB_SPOT_ID);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			// Reloading on close keeps an ad ready for the next showSpotAd; reloading on failure
			// retries immediately with a fresh request.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				}
			});
		} catch (Exception e) {
			Log.e("GameAdmobUtils", "Init stepSpotAd ERROR", e);
		}
	}

	/**
	 * Returns true only when initAdmob succeeded and an interstitial has finished loading;
	 * otherwise it returns false at once without waiting for a load.
	 */
	public static boolean showSpotAd() {
		if (!isInit) {
			return false;
		}
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			return true;
		} else {
			return false;
		}
	}

	public static void setAdViewVisibility(boolean isVisibility) {
		if (!isInit) {
			return;
		}
		if (isVisibility) {
			adView.setVisibility(View.VISIBLE);
			adView.invalidate();
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	public static AdView getAdView() {
		return adView;
	}

	/**
	 * Only the banner is released; interstitial and isInit keep their values.
	 */
	public static void destroy() {
		if (adView != null) {
			try {
				adView.destroy();
			} catch (Exception e) {
				Log.e("GameAdmobUtils", "destroy ERROR", e);
			}
		}
	}

}
