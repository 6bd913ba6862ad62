/*
 * Runs when an i-mobile banner request has waited too long, and asks Adprofit to run startAdImpl
 * again with the same activity, container and view. Only weak references are held, so if any of
 * the four is gone the run does nothing.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Timeout of an i-mobile banner request: the banner is given up and the next ad is requested.
 */
class Adprofit$OnTimeoutCallbackImobile implements Runnable {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<Adprofit$MyImobileView> adViewRef;

    public Adprofit$OnTimeoutCallbackImobile(Adprofit adprofit, Activity activity, ViewGroup container, Adprofit$MyImobileView view) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.adViewRef = new WeakReference<Adprofit$MyImobileView>(view);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final Adprofit$MyImobileView adView = adViewRef.get();
        if (adprofit == null || activity == null || container == null || adView == null) return;
        // Goes ahead only if Adprofit still accepts this exact runnable, and only while ads are
        // active.
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.startAdImpl(activity, container, adView);
    }
}
