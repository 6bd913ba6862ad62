// Stand-in for the ad SDK's fast-lane request record (com.syrodex.sdk.RequestContext).
package com.syrodex.sdk;

import android.content.Context;

class RequestContext {
    Context context;
    String appId;
    RFMFastLane$RFMFastLaneAdListener listener;

    RequestContext(AdManager manager) {
    }
}
