/*
 * Drives the FiveAd interstitial stored in interstitialAds.fiveCornerInterstitial, using the same
 * requesting and showing flags and the same static lastShownTime as the other interstitial
 * listeners. A load for that exact object, while a request is pending and nothing is showing,
 * calls c() when a() equals o.LOADED. Start marks the ad as showing and runs the show callback.
 * Close clears showing, resets flags, starts the next ad and runs the dismiss callback. An error
 * drops the ad, sets adType68Disabled and restarts ad selection on the UI thread.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.five_corp.ad.h;
import com.five_corp.ad.l;
import com.five_corp.ad.n;
import com.five_corp.ad.o;

import java.lang.ref.WeakReference;

/** FiveAd interstitial ads listener **/
class Adprofit$MyFiveAdInterstitialListener implements l {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyFiveAdInterstitialListener(Adprofit aAdprofit, Activity aActivity) {
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
    }

    @Override
    public void onFiveAdClick(h fiveAd) {
    }

    @Override
    public void onFiveAdClose(h fiveAd) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) {
            return;
        }

        // Showing is cleared first so the next load can pass the gate in onFiveAdLoad. The dismiss
        // callback runs last, after the next request has started.
        adprofit.interstitialAds.showing = false;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.resetFlags(); // preload
        adprofit.startAd(activity, null);

        adprofit.runDismissCallback();
    }

    @Override
    public void onFiveAdError(h fiveAd, n error) {
        new StringBuilder("MyFiveAdInterstitialListener onFiveAdError error=").append(error);
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        if (adprofit == null || activity == null) {
            return;
        }

        // There is no check of adType68Disabled here, so each error clears the field again and
        // posts a new startAd.
        adprofit.interstitialAds.fiveCornerInterstitial = null;
        adprofit.adType68Disabled = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adprofit.startAd(activity, null);
            }
        });
    }

    @Override
    public void onFiveAdLoad(h fiveAd) {
        Adprofit adprofit = adprofitRef.get();
        // The identity check ignores loads from any other object, including one that has since
        // been replaced in fiveCornerInterstitial.
        if (adprofit == null || fiveAd != adprofit.interstitialAds.fiveCornerInterstitial) {
            return;
        }

        // This is the same gate as in the other interstitial listeners: act only when a request is
        // pending and nothing is on screen, then clear requesting so a repeated load stops here.
        if (adprofit.interstitialAds.requesting == false || adprofit.interstitialAds.showing != false) {
            return;
        }
        adprofit.interstitialAds.requesting = false;

        long now = System.currentTimeMillis();
        if (adprofit.interstitialAds.fiveCornerInterstitial != null) {
            if (adprofit.interstitialAds.fiveCornerInterstitial.a() == o.LOADED) {
                // Stamped before c() is called, in the same way as the Facebook interstitial path.
                Adprofit$InterstitialAds.lastShownTime = now; // mark displayed
                adprofit.interstitialAds.fiveCornerInterstitial.c();
            }
        }
    }

    @Override
    public void onFiveAdPause(h fiveAd) {
    }

    @Override
    public void onFiveAdReplay(h fiveAd) {
    }

    @Override
    public void onFiveAdResume(h fiveAd) {
    }

    @Override
    public void onFiveAdStart(h fiveAd) {
        Adprofit adprofit = adprofitRef.get();
        if (adprofit == null) {
            return;
        }
        // Setting showing to true makes onFiveAdLoad ignore later loads until onFiveAdClose clears
        // it.
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.interstitialAds.showing = true;
        adprofit.runShowCallback();
    }

    @Override
    public void onFiveAdViewThrough(h fiveAd) {
    }
}
