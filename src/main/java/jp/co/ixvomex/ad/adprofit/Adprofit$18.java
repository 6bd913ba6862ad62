/*
 * Fallback step for id 64 (imobile_native in the name map): removes the wrapping adContainer from
 * the container and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

class Adprofit$18
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final ViewGroup adContainer;
    final Activity activity;

    Adprofit$18(Adprofit paramAdprofit, ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup1;
        adContainer = paramViewGroup2;
        activity = paramActivity;
    }

    public void run() {
        // Only the flag and the view tree change here; no bannerAds2 field is touched.
        if (!adprofit.adType64Disabled) {
            adprofit.adType64Disabled = true;
            this.container.removeView(this.adContainer);
            adprofit.startAd(this.activity, this.container);
        }
    }
}
