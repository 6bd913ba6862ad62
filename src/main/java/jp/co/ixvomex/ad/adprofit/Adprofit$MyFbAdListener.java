/*
 * Passes the result of a Facebook Audience Network banner request for one slot back to Adprofit. A
 * load cancels the pending timeout, detaches this listener from the AdView and hands group, view
 * and activity to onAdLoaded. An error cancels the timeout and calls startFanAd with this slot so
 * the fallback chain can continue. All referenced objects are held weakly, and if any is gone the
 * callback returns without acting.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

/** FacebookAd banner ads listener */
class Adprofit$MyFbAdListener implements AdListener {
    /**
     * The slot this request was made for; it is handed back to startFanAd on error.
     */
    int slot;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    WeakReference<AdView> adViewRef;

    public Adprofit$MyFbAdListener(int aSlot, Adprofit aAdprofit, Activity aActivity, ViewGroup aGroup, AdView aAdView) {
        slot = aSlot;
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
        groupRef = new WeakReference<ViewGroup>(aGroup);
        adViewRef = new WeakReference<AdView>(aAdView);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        AdView adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || adView == null) {
            return;
        }

        // The timeout is cancelled first so it cannot fire for a request that already succeeded.
        // Setting the listener to null stops later events from this AdView from reaching this
        // object.
        adprofit.cancelTimeout();
        adView.setAdListener(null);
        adprofit.onAdLoaded(group, adView, activity);
    }

    @Override
    public void onError(Ad ad, AdError aError) {
        new StringBuilder("MyFbAdListener onError error=").append(aError.getErrorCode()).append(" ").append(aError.getErrorMessage());
        Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        AdView adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || adView == null) {
            return;
        }

        // Cancelled before moving on, so the timeout of the failed request does not also start a
        // fallback.
        adprofit.cancelTimeout();
        // On error the slot number is passed back so startFanAd can go on from this slot.
        adprofit.startFanAd(slot, activity, group, adView); // load next
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
