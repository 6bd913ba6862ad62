/*
 * Fallback step for id 83 (adx in the name map): when run, it tears down the PublisherAdView held
 * in bannerAds2.publisherBanner2 and asks Adprofit for the next ad in the same container.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

class Adprofit$10
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final PublisherAdView adView;
    final Activity activity;

    Adprofit$10(Adprofit paramAdprofit, ViewGroup paramViewGroup, PublisherAdView paramPublisherAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramPublisherAdView;
        activity = paramActivity;
    }

    public void run() {
        // The adType83Disabled flag limits this to one run; a second call finds the flag set and
        // does nothing, so startAd is not entered again.
        if (!adprofit.adType83Disabled) {
            adprofit.adType83Disabled = true;
            this.container.removeView(this.adView);
            this.adView.destroy();
            this.adView.setAdListener(null);
            adprofit.bannerAds2.publisherBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
