// Stand-in for the ad SDK's native-ad type (com.syrodex.sdk.RFMNativeAd): its listener.
package com.syrodex.sdk;

public class RFMNativeAd {
    public interface RFMNativeAdListener extends RFMAdListener {
        void onAdReceived(RFMNativeAdResponse response);

        void onAdFailed(String appId, String error);
    }
}
