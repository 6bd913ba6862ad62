/*
 * Fallback step shared by three Facebook NativeAd slots, chosen by adType: 80, 81 and 82 (fan_n,
 * fan_n2 and fan_n3 in the name map). Each branch removes the wrapping adContainer, destroys the
 * NativeAd and drops its listener. It then clears a bannerAds2 field and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

class Adprofit$26
        implements Runnable {
    final Adprofit adprofit;
    final int adType;
    final ViewGroup container;
    final ViewGroup adContainer;
    final NativeAd nativeAd;
    final Activity activity;

    Adprofit$26(Adprofit paramAdprofit, int paramInt, ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, NativeAd paramNativeAd, Activity paramActivity) {
        adprofit = paramAdprofit;
        adType = paramInt;
        container = paramViewGroup1;
        adContainer = paramViewGroup2;
        nativeAd = paramNativeAd;
        activity = paramActivity;
    }

    public void run() {
        // Each branch sets its own flag first, so a second run for the same id does nothing. For
        // example, adType 81 sets adType81Disabled and clears nativeAd2.
        if ((this.adType == 80) && (!adprofit.adType80Disabled)) {
            adprofit.adType80Disabled = true;
            this.container.removeView(this.adContainer);
            this.nativeAd.destroy();
            this.nativeAd.setAdListener(null);
            adprofit.bannerAds2.nativeAd = null;
            adprofit.startAd(this.activity, this.container);
        }
        if ((this.adType == 81) && (!adprofit.adType81Disabled)) {
            adprofit.adType81Disabled = true;
            this.container.removeView(this.adContainer);
            this.nativeAd.destroy();
            this.nativeAd.setAdListener(null);
            adprofit.bannerAds2.nativeAd2 = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Id 82 clears facebookNativeAd rather than a numbered nativeAd field.
        if ((this.adType == 82) && (!adprofit.adType82Disabled)) {
            adprofit.adType82Disabled = true;
            this.container.removeView(this.adContainer);
            this.nativeAd.destroy();
            this.nativeAd.setAdListener(null);
            adprofit.bannerAds2.facebookNativeAd = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
