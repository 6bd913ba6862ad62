/*
 * Fallback step for id 44 (appvador in the name map): removes the wrapping adContainer and
 * destroys bannerAds2.appvadorBanner if one is set. It then clears that field and requests the
 * next ad.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

class Adprofit$15
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final ViewGroup adContainer;
    final Activity activity;

    Adprofit$15(Adprofit paramAdprofit, ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup1;
        adContainer = paramViewGroup2;
        activity = paramActivity;
    }

    public void run() {
        if (!adprofit.adType44Disabled) {
            adprofit.adType44Disabled = true;
            this.container.removeView(this.adContainer);
            // The banner field may already be null, so destroy is called only when it is set; the
            // field is cleared either way.
            if (adprofit.bannerAds2.appvadorBanner != null) {
                adprofit.bannerAds2.appvadorBanner.destroy();
            }
            adprofit.bannerAds2.appvadorBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
