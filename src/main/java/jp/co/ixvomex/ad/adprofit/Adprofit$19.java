/*
 * Fallback step for id 65 (admob3 in the name map): removes and destroys the AdMob banner in
 * bannerAds2.adMobBanner3 and requests the next ad for the same container.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

class Adprofit$19
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final AdView adView;
    final Activity activity;

    Adprofit$19(Adprofit paramAdprofit, ViewGroup paramViewGroup, AdView paramAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramAdView;
        activity = paramActivity;
    }

    public void run() {
        // The adType65Disabled check means the teardown and retry happen at most once while the
        // flag stays true.
        if (!adprofit.adType65Disabled) {
            adprofit.adType65Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.adMobBanner3 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
