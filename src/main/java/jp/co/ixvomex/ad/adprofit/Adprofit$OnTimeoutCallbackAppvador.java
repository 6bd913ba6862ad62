/*
 * A Runnable that, when run, passes its saved Activity and two containers to
 * Adprofit.fallbackAppVador; no ad view is kept. Each object is held weakly, and the fallback runs
 * only if all are reachable, isRetryRunnable accepts this instance and Adprofit.active is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class Adprofit$OnTimeoutCallbackAppvador implements Runnable {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<ViewGroup> containerRef1;

    public Adprofit$OnTimeoutCallbackAppvador(Adprofit adprofit, Activity activity, ViewGroup container, ViewGroup container1) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.containerRef1 = new WeakReference<ViewGroup>(container1);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final ViewGroup container1 = containerRef1.get();
        // Both containers must still exist; if either has been cleared the run ends with no
        // fallback.
        if (adprofit == null || activity == null || container == null || container1 == null) return;
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.fallbackAppVador(activity, container, container1);
    }
}
