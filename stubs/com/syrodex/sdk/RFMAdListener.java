// Stand-in for the ad SDK's base listener (com.syrodex.sdk.RFMAdListener).
package com.syrodex.sdk;

public interface RFMAdListener {
    void onAdRequested(String requestInfo, boolean success);
}
