// Stand-in for the ad SDK's mediator base (com.syrodex.sdk.ui.mediator.RFMBaseMediator).
package com.syrodex.sdk.ui.mediator;

import android.graphics.Rect;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdHandler;

public abstract class RFMBaseMediator {
    protected RFMBaseMediator$RFMMediatorListener mediatorListener;
    /** The handler of the ad being mediated. */
    protected RFMAdHandler adView;

    /** The mediator for a creative API, or null when there is none. */
    public static RFMBaseMediator getMediator(String creativeApi) {
        return "native".equalsIgnoreCase(creativeApi) ? new NativeApiMediator() : null;
    }

    public void init(RFMBaseMediator$RFMMediatorListener listener, RFMAdHandler handler) {
        mediatorListener = listener;
        adView = handler;
    }

    public RFMAdHandler getRfmAdHandler() {
        return adView;
    }

    public void activityAdPositionChanged(Rect rect) {
    }

    public abstract void loadAd(AdResponse adResponse);

    public abstract void loadAdWithParams(String params);

    public abstract void resetMediatorAdView();

    public abstract boolean displayCreative();
}
