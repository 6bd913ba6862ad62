/*
 * Fallback step for id 85 (applovin_n in the name map): sets adType85Disabled, removes the
 * wrapping adContainer and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

class Adprofit$29
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final ViewGroup adContainer;
    final Activity activity;

    Adprofit$29(Adprofit paramAdprofit, ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup1;
        adContainer = paramViewGroup2;
        activity = paramActivity;
    }

    public void run() {
        // The flag is set without being read, so every run removes the wrapper and requests
        // another ad.
        adprofit.adType85Disabled = true;
        this.container.removeView(this.adContainer);
        adprofit.startAd(this.activity, this.container);
    }
}
