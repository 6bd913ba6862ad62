package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

/**
 * Sets the requesting flag before requesting the next ad, so the request sees the new value.
 */
class Adprofit$28
        implements Runnable {
    final Adprofit adprofit;
    final boolean enabled;
    final Activity activity;

    Adprofit$28(Adprofit paramAdprofit, boolean paramBoolean, Activity paramActivity) {
        adprofit = paramAdprofit;
        enabled = paramBoolean;
        activity = paramActivity;
    }

    public void run() {
        adprofit.interstitialAds.requesting = this.enabled;
        adprofit.startAd(this.activity, null);
    }
}
