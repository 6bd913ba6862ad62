/*
 * A Runnable that, when run, passes its saved Activity, container and AdLayout to
 * Adprofit.retryAmazonLoad2. All four objects are weak references, and the retry runs only if each
 * is reachable, isRetryRunnable accepts this instance and Adprofit.active is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;

import java.lang.ref.WeakReference;

class Adprofit$OnTimeoutCallbackAmazon2 implements Runnable {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<AdLayout> layoutRef;

    public Adprofit$OnTimeoutCallbackAmazon2(Adprofit adprofit, Activity activity, ViewGroup container, AdLayout adLayout) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.layoutRef = new WeakReference<AdLayout>(adLayout);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final AdLayout adLayout = layoutRef.get();
        // Any cleared reference stops the run before Adprofit is asked anything, so no partial
        // call is made.
        if (adprofit == null || activity == null || container == null || adLayout == null) return;
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.retryAmazonLoad2(activity, container, adLayout);
    }
}
