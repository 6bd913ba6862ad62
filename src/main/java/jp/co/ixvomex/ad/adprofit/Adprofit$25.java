/*
 * Fallback step shared by three Facebook AdView slots, chosen by adType: 73, 74 and 75 (fan, fan2
 * and fan3 in the name map). A branch runs only while its disabled flag is false. It then removes
 * and destroys the view, drops its listener, clears its bannerAds2 field and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

class Adprofit$25
        implements Runnable {
    final Adprofit adprofit;
    final int adType;
    final ViewGroup container;
    final AdView adView;
    final Activity activity;

    Adprofit$25(Adprofit paramAdprofit, int paramInt, ViewGroup paramViewGroup, AdView paramAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        adType = paramInt;
        container = paramViewGroup;
        adView = paramAdView;
        activity = paramActivity;
    }

    public void run() {
        // For adType 73, the flag is adType73Disabled and the field is facebookBanner. Id 74 maps
        // to facebookBanner2 and id 75 to facebookBanner3.
        if ((this.adType == 73) && (!adprofit.adType73Disabled)) {
            adprofit.adType73Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
        if ((this.adType == 74) && (!adprofit.adType74Disabled)) {
            adprofit.adType74Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Any adType other than these three leaves everything unchanged.
        if ((this.adType == 75) && (!adprofit.adType75Disabled)) {
            adprofit.adType75Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner3 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
