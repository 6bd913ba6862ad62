// Stand-in for the ad SDK's banner view (com.syrodex.sdk.RFMAdView): a frame that the banner creative is put in.
package com.syrodex.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class RFMAdView extends FrameLayout {
    private final RFMAdHandler adHandler;

    public RFMAdView(Context context) {
        super(context);
        adHandler = new RFMAdHandler(context, null, this);
    }

    public void setRFMAdViewListener(RFMAdViewListener listener) {
        adHandler.setRFMAdViewListener(listener);
    }

    public boolean requestRFMAd(RFMAdRequest request) {
        return adHandler.requestRFMAd(request);
    }

    public void rfmAdViewDestroy() {
        adHandler.rfmAdViewDestroy();
    }

    public RFMAdRequest getAdRequest() {
        return adHandler.getAdRequest();
    }
}
