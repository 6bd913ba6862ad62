/*
 * Fallback step for id 68 (five in the name map): removes the view from the container, clears
 * bannerAds2.fiveCornerBanner and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.five_corp.ad.h;

class Adprofit$22
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final h adView;
    final Activity activity;

    Adprofit$22(Adprofit paramAdprofit, ViewGroup paramViewGroup, h paramAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramAdView;
        activity = paramActivity;
    }

    public void run() {
        if (!adprofit.adType68Disabled) {
            adprofit.adType68Disabled = true;
            // removeView takes a View, so the reference is cast; the cast throws
            // ClassCastException unless the object passed in is a View.
            this.container.removeView((View) this.adView);
            this.adView.a(null);
            adprofit.bannerAds2.fiveCornerBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
