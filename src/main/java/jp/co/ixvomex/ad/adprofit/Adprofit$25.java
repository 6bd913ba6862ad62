package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

/**
 * One task shared by the three Facebook banner slots. adType selects the disabled flag, the
 * timeout hook and the slot to clear: 73, 74 or 75.
 */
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
        // adType is final, so at most one branch runs. Each branch detaches and destroys the view,
        // clears its listener, and empties only its own slot before the next ad.
        if ((this.adType == 73) && (!adprofit.mAdType73Disabled)) {
            Adprofit.onAdType73Timeout(adprofit);
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner = null;
            adprofit.requestNextAd(this.activity, this.container);
        }
        if ((this.adType == 74) && (!adprofit.mAdType74Disabled)) {
            Adprofit.onAdType74Timeout(adprofit);
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner2 = null;
            adprofit.requestNextAd(this.activity, this.container);
        }
        if ((this.adType == 75) && (!adprofit.mAdType75Disabled)) {
            Adprofit.onAdType75Timeout(adprofit);
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.facebookBanner3 = null;
            adprofit.requestNextAd(this.activity, this.container);
        }
    }
}
