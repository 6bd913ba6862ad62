/*
 * Reacts to interstitial ad events for slots 69, 71 and 72 by reading and writing
 * adprofit.interstitialAds and the static Adprofit$InterstitialAds.lastShownTime. A received ad is
 * shown at once if a request is pending and nothing is on screen. A failure drops that slot's
 * instance, sets the slot's flag and restarts through startAd on the UI thread. Display and
 * dismissal toggle the showing flag and run Adprofit's show or dismiss callback, and dismissal
 * also resets flags and starts the next ad.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;
import com.syrodex.sdk.RFMInterstitialAdViewListener;

import java.lang.ref.WeakReference;

class Adprofit$MyRubiconAdInterstitialListener implements RFMInterstitialAdViewListener {

    int adSlot;
    /**
     * Both references are weak, so the ad SDK holding this listener does not keep the Adprofit or
     * Activity alive; each callback that dereferences them returns early once one has been
     * cleared.
     */
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyRubiconAdInterstitialListener(int slot, Adprofit adprofit, Activity activity) {
        adSlot = slot;
        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onInterstitialAdWillDismiss(RFMAdView rfmAdView) {
    }

    @Override
    public void onAdResized(RFMAdView rfmAdView, int i, int i1) {
    }

    @Override
    public void onAdReceived(RFMAdView rfmAdView) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) return;
        // A show needs a pending request and nothing on screen. Clearing requesting on the next
        // line means a second onAdReceived for the same request returns here instead of showing
        // twice.
        if (adprofit.interstitialAds.requesting == false ||adprofit.interstitialAds.showing == true) return;
        adprofit.interstitialAds.requesting = false;
        long time = System.currentTimeMillis();
        // The slot picks which instance to show: slot 71 with rfmInterstitial set stamps
        // lastShownTime and calls rfmInterstitial.show(). Any other slot value, or a null
        // instance, still leaves requesting cleared but shows nothing.
        if (adSlot == 69 && adprofit.interstitialAds.rfmInterstitial3 != null) {
            Adprofit$InterstitialAds.lastShownTime = time;
            adprofit.interstitialAds.rfmInterstitial3.show();
        }
        if (adSlot == 71 && adprofit.interstitialAds.rfmInterstitial != null) {
            Adprofit$InterstitialAds.lastShownTime = time;
            adprofit.interstitialAds.rfmInterstitial.show();
        }
        if (adSlot == 72 && adprofit.interstitialAds.rfmInterstitial2 != null) {
            Adprofit$InterstitialAds.lastShownTime = time;
            adprofit.interstitialAds.rfmInterstitial2.show();
        }
    }

    @Override
    public void onAdFailed(RFMAdView rfmAdView) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) return;
        boolean retry = true;
        // A set flag for the failing slot means a retry already ran, so nothing happens. The
        // branches below set that same flag, which limits each slot to one retry while the flag
        // stays set.
        if (adSlot == 69 && adprofit.adType69Disabled) retry = false;
        if (adSlot == 71 && adprofit.aCached) retry = false;
        if (adSlot == 72 && adprofit.adType72Disabled) retry = false;
        if (retry == false) return;
        // Each retry drops the failed instance so a fresh one is built, restarts that slot, then
        // requests the next ad on the UI thread.
        if (adSlot == 69) {
            adprofit.interstitialAds.rfmInterstitial3 = null;
            adprofit.adType69Disabled = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
        if (adSlot == 71) {
            adprofit.interstitialAds.rfmInterstitial = null;
            adprofit.aCached = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
        if (adSlot == 72) {
            adprofit.interstitialAds.rfmInterstitial2 = null;
            adprofit.adType72Disabled = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
    }

    @Override
    public void onAdRequested(String s, boolean b) {
        new StringBuilder("MyRubiconAdInterstitialListener onAdRequested url=").append(s).append(" success");
    }

    @Override
    public void onInterstitialAdDismissed(RFMAdView rfmAdView) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) return;
        // Clearing showing lifts one of the two conditions that block onAdReceived, and the close
        // time is stored before flags are reset and the next ad starts.
        adprofit.interstitialAds.showing = false;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.runDismissCallback();
        adprofit.resetFlags();
        adprofit.startAd(activity, null);
    }

    @Override
    public void didFailedToDisplayAd(RFMAdView adObject, String error) {
    }

    @Override
    public void didDisplayAd(RFMAdView rfmAdView) {
        Adprofit adprofit = adprofitRef.get();
        // Only Adprofit is needed here, so a cleared Activity does not stop the state update.
        if (adprofit == null) return;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.interstitialAds.showing = true;
        adprofit.runShowCallback();
    }

    @Override
    public void onAdStateChangeEvent(RFMAdView rfmAdView, RFMAdViewListener.RFMAdViewEvent rfmAdViewEvent) {
        switch (rfmAdViewEvent) {
            default:
                break;
        }
    }
}
