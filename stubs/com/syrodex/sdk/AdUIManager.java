// Stand-in for the ad SDK's per-ad UI manager interface (com.syrodex.sdk.AdUIManager).
package com.syrodex.sdk;

import android.graphics.Rect;

import java.util.List;

interface AdUIManager {
    RFMAdHandler getAdHandler();

    void processResponse(String response, List<AdResponse> adResponses);

    void resetAdViews();

    void activityAdPositionChanged(Rect rect);

    boolean displayAd();
}
