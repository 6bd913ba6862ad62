// Stand-in for the ad SDK's video-interstitial callback (com.syrodex.sdk.InterstitialCompleteListener).
package com.syrodex.sdk;

interface InterstitialCompleteListener {
    void onInterstitialFailed(String appId, String error);

    void onVideoStarted(String appId);

    void onVideoCompleted(String appId, String reward);
}
