// Stand-in for AdGeneration's banner listener (com.socdm.adgeneration.ADGListener).
package com.socdm.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
