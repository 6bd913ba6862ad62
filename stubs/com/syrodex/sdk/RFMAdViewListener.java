// Stand-in for the ad SDK's banner/interstitial listener (com.syrodex.sdk.RFMAdViewListener).
package com.syrodex.sdk;

public interface RFMAdViewListener extends RFMAdListener {

    enum RFMAdViewEvent { FULL_SCREEN_AD_DISPLAYED, FULL_SCREEN_AD_DISMISSED, AD_CLICKED }

    void onAdReceived(RFMAdView adView);

    void onAdFailed(RFMAdView adView);

    void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event);

    void onAdResized(RFMAdView adView, int width, int height);

    void didDisplayAd(RFMAdView adView);

    void didFailedToDisplayAd(RFMAdView adView, String error);
}
