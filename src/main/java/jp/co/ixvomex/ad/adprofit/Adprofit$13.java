/*
 * Fallback step for id 24 (admob2 in the name map): removes and destroys the AdMob banner held in
 * bannerAds2.adMobBanner2, then calls startAd on the same container.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

class Adprofit$13
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final AdView adView;
    final Activity activity;

    Adprofit$13(Adprofit paramAdprofit, ViewGroup paramViewGroup, AdView paramAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramAdView;
        activity = paramActivity;
    }

    public void run() {
        // The adType24Disabled guard means a repeat run leaves both the view and the banner slot
        // alone.
        if (!adprofit.adType24Disabled) {
            adprofit.adType24Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.adMobBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
