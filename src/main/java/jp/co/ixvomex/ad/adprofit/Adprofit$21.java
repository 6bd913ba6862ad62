/*
 * Fallback step shared by three MoPubView slots, picked by adType: 67, 78 and 79 (mopub, mopub2
 * and mopub3 in the name map). Each branch sets its own disabled flag, removes and destroys the
 * view and drops the banner listener. It then clears its bannerAds2 field and calls startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

class Adprofit$21
        implements Runnable {
    final Adprofit adprofit;
    final int adType;
    final ViewGroup container;
    final MoPubView adView;
    final Activity activity;

    Adprofit$21(Adprofit paramAdprofit, int paramInt, ViewGroup paramViewGroup, MoPubView paramMoPubView, Activity paramActivity) {
        adprofit = paramAdprofit;
        adType = paramInt;
        container = paramViewGroup;
        adView = paramMoPubView;
        activity = paramActivity;
    }

    public void run() {
        // The ids are distinct, so at most one branch runs. For example, adType 78 sets
        // adType78Disabled and clears mopubBanner2, while an id outside the three does nothing.
        if ((this.adType == 67) && (!adprofit.adType67Disabled)) {
            adprofit.adType67Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setBannerAdListener(null);
            adprofit.bannerAds2.mopubBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
        if ((this.adType == 78) && (!adprofit.adType78Disabled)) {
            adprofit.adType78Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setBannerAdListener(null);
            adprofit.bannerAds2.mopubBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Id 79 clears mopubBanner3. A flag that is already set skips its branch.
        if ((this.adType == 79) && (!adprofit.adType79Disabled)) {
            adprofit.adType79Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setBannerAdListener(null);
            adprofit.bannerAds2.mopubBanner3 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
