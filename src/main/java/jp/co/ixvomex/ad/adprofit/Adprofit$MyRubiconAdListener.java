/*
 * Listens to one banner ad view for a given slot; on failure it hands the slot, Activity,
 * container and ad view back to Adprofit.startRubicondAd, and the other callbacks change no state.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMAdViewListener;

import java.lang.ref.WeakReference;

class Adprofit$MyRubiconAdListener implements RFMAdViewListener {

    int adSlot;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    /**
     * All four objects are held weakly, so a failure that arrives after the screen or view is gone
     * finds a null and returns without restarting.
     */
    WeakReference<ViewGroup> containerRef;
    WeakReference<RFMAdView> adViewRef;

    public Adprofit$MyRubiconAdListener(int slot, Adprofit adprofit, Activity activity, ViewGroup container, RFMAdView rfmAdView) {
        adSlot = slot;
        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<ViewGroup>(container);
        adViewRef = new WeakReference<RFMAdView>(rfmAdView);
    }

    @Override
    public void didFailedToDisplayAd(RFMAdView rfmAdView, String s) {
    }

    @Override
    public void onAdStateChangeEvent(RFMAdView rfmAdView, RFMAdViewListener.RFMAdViewEvent rfmAdViewEvent) {
    }

    @Override
    public void didDisplayAd(RFMAdView rfmAdView) {
    }

    @Override
    public void onAdResized(RFMAdView rfmAdView, int i, int i1) {
        new StringBuilder("MyRubiconAdListener onAdResized ").append(i).append(",").append(i1);
    }

    @Override
    public void onAdReceived(RFMAdView rfmAdView) {

    }

    @Override
    public void onAdFailed(final RFMAdView rfmAdView) {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();
        final ViewGroup container = containerRef.get();
        final RFMAdView adView = adViewRef.get();
        if (adprofit == null || activity == null || container == null || adView == null) return;
        // The view passed on is the one saved at construction through adViewRef, not the rfmAdView
        // argument of this callback.
        adprofit.startRubicondAd(adSlot, activity, container, adView);
    }

    @Override
    public void onAdRequested(String s, boolean b) {
        new StringBuilder("MyRubiconAdListener onAdRequested url=").append(s).append(" success=").append(b);
    }
}
