/*
 * A Runnable that, when run, passes its slot number, Activity, container and ADG object to
 * Adprofit.fallbackAdGeneration. The objects are held weakly, and the call happens only if all are
 * reachable, isRetryRunnable accepts this instance and Adprofit.active is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.socdm.adgeneration.ADG;

import java.lang.ref.WeakReference;

class Adprofit$OnTimeoutCallbackAdgeneration implements Runnable {

    /**
     * The slot is a plain int held directly, so unlike the other fields it cannot be cleared and
     * is always passed on as given.
     */
    int adSlot;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<ADG> adgRef;

    public Adprofit$OnTimeoutCallbackAdgeneration(int slot, Adprofit adprofit, Activity activity, ViewGroup container, ADG adg) {
        adSlot = slot;
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.adgRef = new WeakReference<ADG>(adg);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final ADG adg = adgRef.get();
        if (adprofit == null || activity == null || container == null || adg == null) return;
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.fallbackAdGeneration(adSlot, activity, container, adg);

    }
}
