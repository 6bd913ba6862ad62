/*
 * A Runnable that, when run, passes its saved Activity, container and NendAdView to
 * Adprofit.resumeAppbankNend. The objects are held weakly, and the call happens only if all are
 * reachable, isRetryRunnable accepts this instance and the static Adprofit.active flag is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import net.nend.android.NendAdView;

class Adprofit$OnTimeoutCallbackAppbank implements Runnable {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<NendAdView> adViewRef;

    public Adprofit$OnTimeoutCallbackAppbank(Adprofit adprofit, Activity activity, ViewGroup container, NendAdView view) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.adViewRef = new WeakReference<NendAdView>(view);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final NendAdView adView = adViewRef.get();
        // The ad view is checked with the rest, so a collected view ends the run before any
        // Adprofit call.
        if (adprofit == null || activity == null || container == null || adView == null) return;
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.resumeAppbankNend(activity, container, adView);

    }
}
