/*
 * Passes the result of an i-mobile banner, held in an Adprofit$MyImobileView, back to Adprofit.
 * Success is taken from onAdShowCompleted, which cancels the timeout and passes the view to
 * onAdLoaded. A failure cancels the timeout and calls startAdImpl for the next source, but only
 * while the static Adprofit.currentAdSlot is 12. References are weak, and if any is missing the
 * callback returns; all other events are ignored.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import jp.co.imobile.sdkads.android.b;
import jp.co.imobile.sdkads.android.h;

/** imobile banner listener **/
class Adprofit$MyImobileListener extends h {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * The banner view created for this request; the same object is passed to onAdLoaded on success
     * or to startAdImpl on failure.
     */
    WeakReference<Adprofit$MyImobileView> viewRef;

    public Adprofit$MyImobileListener(Adprofit aAdprofit, Activity aActivity, ViewGroup aGroup, Adprofit$MyImobileView aView) {
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
        groupRef = new WeakReference<ViewGroup>(aGroup);
        viewRef = new WeakReference<Adprofit$MyImobileView>(aView);
    }

    @Override
    public void onFailed(b error) {
        new StringBuilder("createImobile onFailed error=").append(error);
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        Adprofit$MyImobileView view = viewRef.get();

        if (adprofit == null || activity == null || group == null || view == null) {
            return;
        }

        // A failure that arrives after the chain has moved to another slot is ignored, so it
        // cannot cancel that slot's timeout or start a second load.
        if (Adprofit.currentAdSlot != 12) {
            return;
        }

        adprofit.cancelTimeout();
        adprofit.startAdImpl(activity, group, view); // load next
    }

    @Override
    public void onAdCliclkCompleted() {
    }

    @Override
    public void onAdCloseCompleted() {
    }

    @Override
    public void onAdReadyCompleted() {
    }

    @Override
    public void onAdShowCompleted() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        Adprofit$MyImobileView view = viewRef.get();

        if (adprofit == null || activity == null || group == null || view == null) {
            return;
        }

        // The request ends before the shown view is handed to onAdLoaded.
        adprofit.cancelTimeout();
        adprofit.onAdLoaded(group, view, activity);
    }
}
