// Stand-in for the Google Mobile Ads SDK class of this name (not served here): only the members this project calls.
package com.google.android.gms.ads.reward;

/**
 * Declares no methods here, unlike the SDK interface of this name.
 */
public interface RewardedVideoAd {
}
