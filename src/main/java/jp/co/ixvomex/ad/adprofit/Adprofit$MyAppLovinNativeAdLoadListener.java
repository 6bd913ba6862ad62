/*
 * Receives the result of a native ad request through interface b and passes it to Adprofit. On
 * success it cancels the timeout, posts a runnable that fills adGroup from the first ad, and calls
 * onAdLoaded. On failure it cancels the timeout and calls startNativeAdAppLovin. Both callbacks do
 * nothing if any weakly held object has been collected.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.b.a;
import com.applovin.b.b;

import java.lang.ref.WeakReference;
import java.util.List;

class Adprofit$MyAppLovinNativeAdLoadListener implements b {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * adGroup becomes the runnable's root view and the second argument to onAdLoaded; group is
     * passed as the first argument.
     */
    WeakReference<ViewGroup> adGroupRef;

    public Adprofit$MyAppLovinNativeAdLoadListener(Adprofit adprofit, Activity activity, ViewGroup group,
                                   ViewGroup adGroup) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(group);
        this.adGroupRef = new WeakReference<>(adGroup);
    }

    @Override
    public void onNativeAdsLoaded(List nativeAds) {

        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        ViewGroup adGroup = this.adGroupRef.get();

        if (adprofit != null && activity != null && group != null && adGroup != null) {

            // Get first item
            final a nativeAd = (a) nativeAds.get(0);

            // An empty list has already made get(0) throw IndexOutOfBoundsException. A null first
            // entry skips everything below, so the timeout is not cancelled.
            if (nativeAd != null) {

                new StringBuilder()
                        .append("nativeAd title=").append(nativeAd.d())
                        .append(" description=").append(nativeAd.e())
                        .append(" caption=").append(nativeAd.f())
                        .append(" description=").append(nativeAd.g())
                        .append(" iconUrl=").append(nativeAd.h())
                        .append(" imageUrl=").append(nativeAd.i())
                        .append(" videoUrl=").append(nativeAd.j())
                        .append(" trackingUrl=").append(nativeAd.k());

                // runOnUiThread runs the runnable at once when called on the UI thread but only
                // queues it otherwise, so onAdLoaded may run before the views are filled.
                adprofit.cancelTimeout();

                // run the rest on ui thread
                activity.runOnUiThread(new Adprofit$MyAppLovinNativeAdLoadListener$1(this, activity, adGroup, nativeAd));

                // Show ad
                adprofit.onAdLoaded(group, adGroup, activity);
            }
        }
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        ViewGroup adGroup = this.adGroupRef.get();

        if (adprofit != null && activity != null && group != null && adGroup != null) {
            adprofit.cancelTimeout();

            // Call failure handler
            adprofit.startNativeAdAppLovin(activity, group, adGroup);
        }
    }
}
