// Stand-in for the ad SDK's custom (partner SDK) mediator (ui.mediator.RFMCustomMediator): no partner SDK is here.
package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.AdResponse;

public class RFMCustomMediator extends RFMBaseMediator {
    @Override
    public void loadAd(AdResponse adResponse) {
        if (mediatorListener != null) {
            mediatorListener.OnMediatorDidFailToLoadAd("No custom mediation adapter available", true);
        }
    }

    @Override
    public void loadAdWithParams(String params) {
    }

    @Override
    public void resetMediatorAdView() {
    }

    @Override
    public boolean displayCreative() {
        return false;
    }
}
