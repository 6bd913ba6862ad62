/*
 * Handles Facebook Audience Network interstitial events for one of three interstitial slots, 73,
 * 74 or 75, and each slot has its own field on adprofit.interstitialAds. A load shows that slot's
 * ad only when a request is pending and no interstitial is showing. The display and dismiss
 * callbacks keep the shared `showing` flag and the static lastShownTime up to date, and a
 * dismissal resets flags and starts the next ad. An error drops that slot's ad, disables the slot
 * and restarts ad selection on the UI thread.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

/** FacebookAd interstitial ads listener */
class Adprofit$MyFbAdInterstitialListener implements InterstitialAdListener {
    /**
     * Selects which interstitial field this listener serves; with any value other than 73, 74 or
     * 75, the slot-specific branches in onAdLoaded and onError are all skipped.
     */
    int slot;
    /**
     * The Adprofit and Activity are held weakly so the listener does not keep them reachable; each
     * callback that needs them returns early once they are collected.
     */
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyFbAdInterstitialListener(int aSlot, Adprofit aAdprofit, Activity aActivity) {
        slot = aSlot;
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onAdLoaded(Ad ad) {
        Adprofit adprofit = adprofitRef.get();

        // Ignores loads that arrive with no request pending or while an interstitial is on screen,
        // so a late load cannot open a second ad over the first.
        if (adprofit == null || adprofit.interstitialAds.requesting == false || adprofit.interstitialAds.showing != false) {
            return;
        }
        // Cleared before showing, so a repeated load callback for the same request stops at the
        // check above.
        adprofit.interstitialAds.requesting = false;

        long now = System.currentTimeMillis();
        // These are separate ifs rather than else-if, but slot holds one value, so at most one
        // branch runs.
        if (slot == 73) {
            if (adprofit.interstitialAds.facebookInterstitial != null) {
                if (adprofit.interstitialAds.facebookInterstitial.isAdLoaded()) {
                    // Stamped before show(), so lastShownTime already reflects this attempt even
                    // before onInterstitialDisplayed stamps it again.
                    Adprofit$InterstitialAds.lastShownTime = now; // mark displayed
                    adprofit.interstitialAds.facebookInterstitial.show();
                }
            }
        }
        if (slot == 74) {
            if (adprofit.interstitialAds.facebookInterstitial2 != null) {
                if (adprofit.interstitialAds.facebookInterstitial2.isAdLoaded()) {
                    Adprofit$InterstitialAds.lastShownTime = now; // mark displayed
                    adprofit.interstitialAds.facebookInterstitial2.show();
                }
            }
        }
        if (slot == 75) {
            if (adprofit.interstitialAds.facebookInterstitial3 != null) {
                if (adprofit.interstitialAds.facebookInterstitial3.isAdLoaded()) {
                    Adprofit$InterstitialAds.lastShownTime = now; // mark displayed
                    adprofit.interstitialAds.facebookInterstitial3.show();
                }
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError aError) {
        new StringBuilder("MyFbAdInterstitialListener onError error=").append(aError.getErrorCode()).append(" ").append(aError.getErrorMessage());
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();

        if (adprofit == null || activity == null) {
            return;
        }

        // The disabled flag makes this branch run once per slot: a second error for slot 73 finds
        // it set and does nothing. The restart is posted through runOnUiThread, so startAd runs on
        // the UI thread whichever thread delivers the error.
        if (slot == 73 && ! adprofit.adType73Disabled) {
            adprofit.interstitialAds.facebookInterstitial = null;
            adprofit.adType73Disabled = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
        if (slot == 74 && ! adprofit.adType74Disabled) {
            adprofit.interstitialAds.facebookInterstitial2 = null;
            adprofit.adType74Disabled = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
        if (slot == 75 && ! adprofit.adType75Disabled) {
            adprofit.interstitialAds.facebookInterstitial3 = null;
            adprofit.adType75Disabled = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adprofit.startAd(activity, null);
                }
            });
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Adprofit adprofit = adprofitRef.get();

        if (adprofit == null) {
            return;
        }
        // Setting showing to true makes onAdLoaded ignore any further loads until the ad is
        // dismissed.
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.interstitialAds.showing = true;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();

        if (adprofit == null || activity == null) {
            return;
        }
        // Clears showing and stamps the close time, then resets flags before startAd begins
        // loading the next interstitial.
        adprofit.interstitialAds.showing = false;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.resetFlags(); // preload
        adprofit.startAd(activity, null); // load next ad
    }

    @Override
    public void onLoggingImpression(Ad ad) {}
}
