// Stand-in for the ad SDK's interstitial listener (com.syrodex.sdk.RFMInterstitialAdViewListener).
package com.syrodex.sdk;

public interface RFMInterstitialAdViewListener extends RFMAdViewListener {
    void onInterstitialAdWillDismiss(RFMAdView adView);

    void onInterstitialAdDismissed(RFMAdView adView);
}
