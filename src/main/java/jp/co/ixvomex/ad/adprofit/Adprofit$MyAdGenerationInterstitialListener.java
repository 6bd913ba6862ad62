/*
 * Interstitial listener shared by three ADG slots, told apart by adType: 45 is adgInterstitial, 76
 * is adgInterstitial2 and 77 is adgInterstitial3. A received ad is shown only while a request is
 * pending and nothing is showing. A failure nulls that slot, marks its type disabled and restarts
 * selection on the UI thread. A close clears showing, stamps the time, runs the dismiss callback,
 * resets flags and starts the next ad. Adprofit and the activity are held weakly.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.socdm.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.interstitial.a;

import java.lang.ref.WeakReference;

class Adprofit$MyAdGenerationInterstitialListener extends a {

    WeakReference<Activity> activityRef;
    WeakReference<Adprofit> adprofitRef;

    int adType;

    public Adprofit$MyAdGenerationInterstitialListener(int adType, Adprofit adprofit, Activity activity) {
        this.adType = adType;

        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onReceiveAd() {
        Adprofit adprofit = adprofitRef.get();
        if (adprofit == null) {
            return;
        }
        // Keeps a late load from showing over an ad already on screen; requesting is cleared
        // before show, so a second load event for the same request is ignored.
        if (adprofit.interstitialAds.requesting && ! adprofit.interstitialAds.showing) {
            adprofit.interstitialAds.requesting = false;

            long now = System.currentTimeMillis();

            // Each type touches only its own slot; if that slot is null, nothing is shown and
            // requesting still stays false.
            if (adType == 45 && adprofit.interstitialAds.adgInterstitial != null) {
                // Stamped before show() and again after a successful show, so a failed show leaves
                // the pre-show time in place.
                Adprofit$InterstitialAds.lastShownTime = now;
                boolean shown = adprofit.interstitialAds.adgInterstitial.show();
                if (shown) {
                    Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                    adprofit.interstitialAds.showing = true;
                    adprofit.runShowCallback();
                }
            }
            if (adType == 76 && adprofit.interstitialAds.adgInterstitial2 != null) {
                Adprofit$InterstitialAds.lastShownTime = now;
                boolean shown = adprofit.interstitialAds.adgInterstitial2.show();
                if (shown) {
                    Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                    adprofit.interstitialAds.showing = true;
                    adprofit.runShowCallback();
                }
            }
            if (adType == 77 && adprofit.interstitialAds.adgInterstitial3 != null) {
                Adprofit$InterstitialAds.lastShownTime = now;
                boolean shown = adprofit.interstitialAds.adgInterstitial3.show();
                if (shown) {
                    Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                    adprofit.interstitialAds.showing = true;
                    adprofit.runShowCallback();
                }
            }
        }
    }

    @Override
    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adGErrorCode) {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();

        if (adprofit != null && activity != null) {
            // The disabled flag lets each type fail only once; a repeated failure for a disabled
            // type is ignored. Type 45 posts Adprofit$23, the same runnable the second AdMob
            // listener posts on failure.
            if (adType == 45 && !adprofit.adType45Disabled) {

                adprofit.interstitialAds.adgInterstitial = null;
                adprofit.adType45Disabled = true;

                activity.runOnUiThread(new Adprofit$23(adprofit, activity));
            }
            if (adType == 76 && !adprofit.adType76Disabled) {

                adprofit.interstitialAds.adgInterstitial2 = null;
                adprofit.adType76Disabled = true;

                activity.runOnUiThread(new Adprofit$MyAdGenerationInterstitialListener$2(this, adprofit, activity));
            }
            if (adType == 77 && !adprofit.adType77Disabled) {

                adprofit.interstitialAds.adgInterstitial3 = null;
                adprofit.adType77Disabled = true;

                activity.runOnUiThread(new Adprofit$MyAdGenerationInterstitialListener$3(this, adprofit, activity));
            }
        }
    }

    @Override
    public void onCloseInterstitial() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit != null && activity != null) {
            // Cleared and stamped before the dismiss callback and resetFlags, so both run with no
            // ad marked as showing.
            adprofit.interstitialAds.showing = false;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            adprofit.runDismissCallback();
            adprofit.resetFlags();
            // The next ad selection starts immediately after the close.
            adprofit.startAd(activity, null);
        }
    }

    @Override
    public void onOpenUrl() {
        // do nothing
    }
}
