/*
 * Runnable that calls startAd for the stored activity with no container, as Adprofit$28 also does.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

class Adprofit$23
        implements Runnable {
    final Adprofit adprofit;
    final Activity activity;

    Adprofit$23(Adprofit paramAdprofit, Activity paramActivity) {
        adprofit = paramAdprofit;
        activity = paramActivity;
    }

    public void run() {
        adprofit.startAd(this.activity, null);
    }
}
