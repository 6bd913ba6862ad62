/*
 * Fallback step for id 58 (amazon in the name map): removes and destroys the AdLayout and drops
 * its listener. It then clears bannerAds2.amazonBanner and calls startAd with the same container.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;

class Adprofit$17
        implements Runnable {
    final Adprofit adprofit;
    final ViewGroup container;
    final AdLayout adLayout;
    final Activity activity;

    Adprofit$17(Adprofit paramAdprofit, ViewGroup paramViewGroup, AdLayout paramAdLayout, Activity paramActivity) {
        adprofit = paramAdprofit;
        container = paramViewGroup;
        adLayout = paramAdLayout;
        activity = paramActivity;
    }

    public void run() {
        // adType58Disabled keeps a second run from tearing the layout down twice or starting
        // another request.
        if (!adprofit.adType58Disabled) {
            adprofit.adType58Disabled = true;
            this.container.removeView(this.adLayout);
            this.adLayout.destroy();
            this.adLayout.setListener(null);
            adprofit.bannerAds2.amazonBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
