// Stand-in for AdGeneration's interstitial listener (com.socdm.d.adgeneration.interstitial.a).
package com.socdm.d.adgeneration.interstitial;

import com.socdm.adgeneration.ADGConsts;

public abstract class a {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onCloseInterstitial() {
    }

    public void onOpenUrl() {
    }
}
