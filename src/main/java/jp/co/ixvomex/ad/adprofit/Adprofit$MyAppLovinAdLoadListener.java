/*
 * Handles the two callbacks of interface d for an AppLovinAdView and reports the outcome to
 * Adprofit. Each callback first resolves its four weak references and does nothing if any has been
 * collected. Otherwise it cancels the timeout. The ad callback then calls the view's a overloads
 * with null and calls onAdLoaded, while the error callback calls restartAppLovin.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.c.a;
import com.applovin.c.b;
import com.applovin.c.c;
import com.applovin.c.d;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinAdLoadListener implements d {
    /**
     * These are weak references, so a pending request does not keep the host, the activity or the
     * views alive.
     */
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    WeakReference<AppLovinAdView> viewRef;

    public Adprofit$MyAppLovinAdLoadListener(Adprofit adprofit, Activity activity, ViewGroup banner, AppLovinAdView adView) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(banner);
        this.viewRef = new WeakReference<>(adView);
    }

    @Override
    public final void a(a ad) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        AppLovinAdView view = this.viewRef.get();

        if (adprofit != null && activity != null && group != null && view != null) {
            adprofit.cancelTimeout();
            // The casts pick which a overload receives null; an untyped null would be ambiguous
            // between them.
            view.a((d) null);
            view.a((c) null);
            view.a((b) null);

            adprofit.onAdLoaded(group, view, activity);
        }
    }

    @Override
    public final void a(int errorCode) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        AppLovinAdView view = this.viewRef.get();

        if (adprofit != null && activity != null && group != null && view != null) {
            adprofit.cancelTimeout();
            adprofit.restartAppLovin(activity, group, view);
        }
    }
}
