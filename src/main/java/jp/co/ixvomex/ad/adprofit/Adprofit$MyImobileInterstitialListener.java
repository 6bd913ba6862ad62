/*
 * Handles i-mobile interstitial callbacks and keeps them in step with the shared interstitial
 * state. Show sets showing, stamps lastShownTime and runs the show callback. Both close and tap
 * completion clear showing, stamp the time, reset flags, start the next ad and run the dismiss
 * callback. Only the AD_NOT_READY failure leads to scheduleImobileReload; every other failure is
 * only logged. The ready and close callbacks also set the static Adprofit.debugEnabled.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

import jp.co.imobile.sdkads.android.b;
import jp.co.imobile.sdkads.android.h;

/** imobile interstitial listener **/
class Adprofit$MyImobileInterstitialListener extends h {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyImobileInterstitialListener(Adprofit aAdprofit, Activity aActivity) {
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
    }

    //エラーが発生すると呼び出されます。
    @Override
    public void onFailed(b error) {
        Log.i("Adprofit", "ImobileSdkAdListener onFailed error=" + error);
        // Any failure other than AD_NOT_READY ends here, and no next ad is started.
        if (error.equals(b.AD_NOT_READY)) {
            //SDK動作定義ファイルの準備ができていない場合にこのエラーが返ります。
            Adprofit adprofit = adprofitRef.get();
            final Activity activity = activityRef.get();
            if (adprofit != null && activity != null) {
                adprofit.scheduleImobileReload(activity);
            }
        }
    }

    //広告をタップすると呼び出されます。
    @Override
    public void onAdCliclkCompleted() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();

        if (adprofit == null || activity == null) {
            return;
        }

        // A completed tap takes the same steps as a close, so after a tap the interstitial is
        // treated as gone and the next one is requested.
        adprofit.interstitialAds.showing = false;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.resetFlags();
        adprofit.startAd(activity, null);

        adprofit.runDismissCallback();
    }

    //広告を閉じると呼び出されます。
    @Override
    public void onAdCloseCompleted() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();

        if (adprofit == null || activity == null) {
            return;
        }

        adprofit.interstitialAds.showing = false;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        // Set to true on every close, and set back to false by onAdReadyCompleted.
        Adprofit.debugEnabled = true;
        adprofit.resetFlags();

        adprofit.startAd(activity, null);

        adprofit.runDismissCallback();
    }

    //ads definition ready to show ad data
    @Override
    public void onAdReadyCompleted() {
        Log.i("Adprofit", "ImobileSdkAdListener onAdReadyCompleted");
        Adprofit adprofit = adprofitRef.get();
        // Only the Adprofit reference is checked, even though the assignment below changes a
        // static field.
        if (adprofit == null) {
            return;
        }

        Adprofit.debugEnabled = false;
    }

    //invoked when the ad is shown
    @Override
    public void onAdShowCompleted() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) {
            return;
        }

        // Marks the ad as showing and stamps the time before the show callback runs, so the
        // callback sees the updated state.
        adprofit.interstitialAds.showing = true;
        Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        adprofit.runShowCallback();
    }
};
