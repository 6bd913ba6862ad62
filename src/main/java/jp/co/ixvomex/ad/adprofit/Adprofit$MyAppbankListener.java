/*
 * Connects the NendAdListener callbacks of a NendAdView to Adprofit. A received ad cancels the
 * timeout and hands the stored view to onAdLoaded. A failure cancels the timeout and calls
 * resumeAppbankNend with the same view. Click and dismiss do nothing.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

class Adprofit$MyAppbankListener implements NendAdListener
{
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    WeakReference<NendAdView> viewRef;

    public Adprofit$MyAppbankListener(Adprofit adprofit, Activity activity, ViewGroup banner, NendAdView adView)
    {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        this.activityRef = new WeakReference<Activity>(activity);
        this.groupRef = new WeakReference<ViewGroup>(banner);
        this.viewRef = new WeakReference<NendAdView>(adView);
    }

    /**
     * Acts on the weakly held view rather than on the callback's argument, so nothing happens once
     * that view, the host, the activity or the group has been collected.
     */
    @Override
    public void onFailedToReceiveAd(NendAdView view)
    {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        NendAdView adview = this.viewRef.get();

        if (adprofit != null && activity != null && group != null && adview != null)
        {
            adprofit.cancelTimeout();

            // Call failure handler
            adprofit.resumeAppbankNend(activity, group, adview);
        }
    }

    @Override
    public void onReceiveAd(NendAdView view)
    {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        NendAdView adview = this.viewRef.get();

        if (adprofit != null && activity != null && group != null && adview != null)
        {
            // No listener is removed here, unlike the DFP and AppLovin banner handlers, which
            // clear theirs on success.
            adprofit.cancelTimeout();
            adprofit.onAdLoaded(group, adview, activity);
        }
    }

    @Override
    public void onClick(NendAdView view)
    {
    }

    @Override
    public void onDismissScreen(NendAdView view)
    {
    }
}
