/*
 * A Runnable that, when run, passes its saved Activity, container and PublisherAdView to
 * Adprofit.handleDfpFailure. All four objects are weak references, and the handler is reached only
 * if each is reachable, isRetryRunnable accepts this instance and the static Adprofit.active flag
 * is true.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.ref.WeakReference;

class Adprofit$OnTimeoutCallbackDfp implements Runnable {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> containerRef;
    WeakReference<PublisherAdView> adViewRef;

    public Adprofit$OnTimeoutCallbackDfp(Adprofit adprofit, Activity activity, ViewGroup container, PublisherAdView view) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        this.adViewRef = new WeakReference<PublisherAdView>(view);
    }

    @Override
    public void run() {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final PublisherAdView adView = adViewRef.get();
        if (adprofit == null || activity == null || container == null || adView == null) return;
        // This instance is checked before the global flag, so a runnable Adprofit no longer
        // accepts stops here even while ads are active.
        if (adprofit.isRetryRunnable(this) == false) return;
        if (Adprofit.active == false) return;
        adprofit.handleDfpFailure(activity, container, adView);

    }
}
