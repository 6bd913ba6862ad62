// Stand-in for the ad SDK's mediator callback (com.syrodex.sdk.ui.mediator.RFMBaseMediator$RFMMediatorListener).
package com.syrodex.sdk.ui.mediator;

public interface RFMBaseMediator$RFMMediatorListener {
    void OnMediatorDidFailToLoadAd(String error, boolean resetAd);
    void OnMediatorDidFinishLoadingAd(String type, Object ad);
    void OnMediatorDidDisplayedAd(String type);
    void OnMediatorDidFailedToDisplayAd(String error, boolean resetAd);
    void OnMediatorWillPresentFullScreenAd(boolean modal);
    void OnMediatorDidPresentFullScreenAd(boolean modal);
    void OnMediatorWillDismissFullScreenAd(boolean modal);
    void OnMediatorDidDismissFullScreenAd(boolean modal);
    void OnMediatorWillDismissInterstitialAd();
    void OnMediatorDidDismissInterstitialAd();
    void OnBrowserDismissed();
    void OnBrowserDisplay();
    void OnMediatorDidResized(int width, int height);
    void OnMediatorResizedAdDismissed();
    void OnMediatorResizedAdFailed(String error);
    void OnMediatorResponseMessage(String message);
    void onAdTouched();
    void onGestureDetected();
    void onAutoRedirectBlocked(String url);
    void onVideoAdStarted();
    void onVideoAdComplete();
}
