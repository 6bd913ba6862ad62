/*
 * Fallback step for id 16: removes the NendAdView from the container and calls startAd again.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import net.nend.android.NendAdView;

class Adprofit$14
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final NendAdView adView;
    final Activity activity;

    Adprofit$14(Adprofit paramAdprofit, ViewGroup paramViewGroup, NendAdView paramNendAdView, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adView = paramNendAdView;
        activity = paramActivity;
    }

    public void run() {
        // Unlike the other fallback runnables, this one neither destroys the view nor clears a
        // bannerAds2 field; it only sets adType16Disabled and detaches the view.
        if (!adprofit.adType16Disabled) {
            adprofit.adType16Disabled = true;
            this.container.removeView(this.adView);
            adprofit.startAd(this.activity, this.container);
        }
    }
}
