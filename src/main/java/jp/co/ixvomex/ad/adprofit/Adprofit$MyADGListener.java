/*
 * Banner listener for one ADG view. When an ad is received, it resets Adprofit's flags and hands
 * the ad to Adprofit.handleAdGenerationReceived. On failure, it resets flags, cancels the pending
 * timeout and asks Adprofit to fall back from this ad type. All four owners are held weakly, and
 * each callback does nothing unless all four are still alive.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.socdm.adgeneration.ADG;
import com.socdm.adgeneration.ADGConsts;
import com.socdm.adgeneration.ADGListener;

import java.lang.ref.WeakReference;

class Adprofit$MyADGListener extends ADGListener {

    WeakReference<ViewGroup> groupRef;
    WeakReference<Activity> activityRef;
    WeakReference<Adprofit> adprofitRef;
    WeakReference<ADG> adgRef;

    /**
     * Passed unchanged to fallbackAdGeneration when a load fails.
     */
    int adType;

    public Adprofit$MyADGListener(int adType, Adprofit adprofit, Activity activity, ViewGroup adGroup, ADG adg) {
        this.adType = adType;

        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
        groupRef = new WeakReference<ViewGroup>(adGroup);
        adgRef = new WeakReference<ADG>(adg);
    }

    @Override
    public void onReceiveAd() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup adGroup = groupRef.get();
        ADG adg = adgRef.get();

        if (adprofit != null && activity != null && adGroup != null && adg != null) {

            // Reset before handing off, so the received-ad handler runs with flags already
            // cleared.
            adprofit.resetFlags();

            Adprofit.handleAdGenerationReceived(adprofit, adGroup, adg, activity);
        }
    }

    @Override
    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adGErrorCode) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup adGroup = groupRef.get();
        ADG adg = adgRef.get();

        if (adprofit != null && activity != null && adGroup != null && adg != null) {

            adprofit.resetFlags();
            // Only the failure path cancels the timeout here, before the fallback request starts.
            adprofit.cancelTimeout();

            adprofit.fallbackAdGeneration(adType, activity, adGroup, adg);
        }
    }

    @Override
    public void onOpenUrl() {
        // do nothing
    }
}
