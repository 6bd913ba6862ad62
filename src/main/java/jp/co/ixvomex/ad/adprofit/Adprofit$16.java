/*
 * Fallback step shared by three ADG slots, chosen by adType: 45, 76 and 77 (adgeneration,
 * adgeneration2 and adgeneration3 in the name map). Each branch sets its own disabled flag,
 * detaches the listener and destroys the ADG view. It then clears its bannerAds2 field and calls
 * startAd.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.socdm.adgeneration.ADG;

class Adprofit$16
        implements Runnable {
    final Adprofit adprofit;
    final int adType;
    final ViewGroup container;
    final ADG adView;
    final Activity activity;

    Adprofit$16(Adprofit paramAdprofit, int paramInt, ViewGroup paramViewGroup, ADG paramADG, Activity paramActivity) {
        adprofit = paramAdprofit;
        adType = paramInt;
        container = paramViewGroup;
        adView = paramADG;
        activity = paramActivity;
    }

    public void run() {
        // The three ids differ, so at most one branch runs. For example, adType 76 sets
        // adType76Disabled and clears adgBanner2. Any other adType makes run a no-op.
        if ((this.adType == 45) && (!adprofit.adType45Disabled)) {
            adprofit.adType45Disabled = true;
            this.container.removeView(this.adView);
            this.adView.setAdListener(null);
            this.adView.destroyAdView();
            adprofit.bannerAds2.adgBanner = null;
            adprofit.startAd(this.activity, this.container);
        }
        if ((this.adType == 76) && (!adprofit.adType76Disabled)) {
            adprofit.adType76Disabled = true;
            this.container.removeView(this.adView);
            this.adView.setAdListener(null);
            this.adView.destroyAdView();
            adprofit.bannerAds2.adgBanner2 = null;
            adprofit.startAd(this.activity, this.container);
        }
        // Id 77 clears adgBanner3. A flag that is already true skips its branch, so repeated runs
        // for one slot start only one retry.
        if ((this.adType == 77) && (!adprofit.adType77Disabled)) {
            adprofit.adType77Disabled = true;
            this.container.removeView(this.adView);
            this.adView.setAdListener(null);
            this.adView.destroyAdView();
            adprofit.bannerAds2.adgBanner3 = null;
            adprofit.startAd(this.activity, this.container);
        }
    }
}
