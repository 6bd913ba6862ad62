/*
 * Fallback step shared by three RFMAdView slots, chosen by adType: 69, 71 and 72 (rubicon,
 * rubicon2 and rubicon3 in the name map). Each branch removes the view, destroys it and drops its
 * listener. It then clears its bannerAds2 field and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.syrodex.sdk.RFMAdView;

class Adprofit$24
        implements Runnable {
    final Adprofit adprofit;
    final int adType;
    final ViewGroup container;
    final RFMAdView adView;
    final Activity activity;

    Adprofit$24(Adprofit paramAdprofit, int paramInt, ViewGroup paramViewGroup, RFMAdView paramRFMAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        adType = paramInt;
        container = paramViewGroup;
        adView = paramRFMAdView;
        activity = paramActivity;
    }

    public void run() {
        // The ids differ, so at most one branch runs. For example, adType 69 sets adType69Disabled
        // and clears rfmBanner.
        if ((this.adType == 69) && (!adprofit.adType69Disabled)) {
            adprofit.adType69Disabled = true;
            this.container.removeView(this.adView);
            this.adView.rfmAdViewDestroy();
            this.adView.setRFMAdViewListener(null);
            adprofit.bannerAds2.rfmBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Id 71 is guarded by aCached rather than by an adTypeNNDisabled field, and it clears
        // rfmBanner2.
        if ((this.adType == 71) && (!adprofit.aCached)) {
            adprofit.aCached = true;
            this.container.removeView(this.adView);
            this.adView.rfmAdViewDestroy();
            this.adView.setRFMAdViewListener(null);
            adprofit.bannerAds2.rfmBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Id 72 sets adType72Disabled and clears rfmBanner3.
        if ((this.adType == 72) && (!adprofit.adType72Disabled)) {
            adprofit.adType72Disabled = true;
            this.container.removeView(this.adView);
            this.adView.rfmAdViewDestroy();
            this.adView.setRFMAdViewListener(null);
            adprofit.bannerAds2.rfmBanner3 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
