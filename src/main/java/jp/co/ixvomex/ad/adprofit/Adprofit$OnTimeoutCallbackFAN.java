/*
 * A Runnable that, when run, passes its slot number, Activity, container and AdView to
 * Adprofit.startFanAd. The objects are held weakly, and the call happens only if all are
 * reachable, isRetryRunnable accepts this instance and the static Adprofit.active flag is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

class Adprofit$OnTimeoutCallbackFAN implements Runnable {

    /**
     * The slot is a plain int, so it survives even when the weakly held objects are collected and
     * is passed on as given.
     */
    int adSlot;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<AdView> adViewRef;

    public Adprofit$OnTimeoutCallbackFAN(int slot, Adprofit adprofit, Activity activity, ViewGroup container, AdView adView) {
        adSlot = slot;
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.adViewRef = new WeakReference<AdView>(adView);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final AdView adView = adViewRef.get();
        if (adprofit == null || activity == null || container == null || adView == null) return;
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.startFanAd(adSlot, activity, container, adView);

    }
}
