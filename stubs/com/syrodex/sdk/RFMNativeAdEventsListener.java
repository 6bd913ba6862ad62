// Stand-in for the ad SDK's native-ad click callback (com.syrodex.sdk.RFMNativeAdEventsListener).
package com.syrodex.sdk;

public interface RFMNativeAdEventsListener {
    void onAdWasClicked();
}
