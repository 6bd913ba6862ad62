/*
 * Turns integer status codes into interstitial state changes for one Adprofit and Activity.
 * Display success marks the interstitial as showing and runs the show callback. A close clears
 * showing, runs the dismiss callback, resets flags and restarts ads. The failure codes drop
 * fluctInterstitial, set adType56Disabled and restart. Every restart is posted with runOnUiThread.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.co.voyagegroup.android.fluct.jar.b_2;

class Adprofit$MyZucksInterstitialListener implements b_2 {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyZucksInterstitialListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
    }

    ////////////////////////////////////////////////////
    //インタースティシャル：広告更新
    ////////////////////////////////////////////////////
    @Override
    public void onReceiveAdInfo(int statusCode) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit == null || activity == null) return;
        // A code that matches no case, such as 9 or 101, falls out of the switch with no effect.
        switch (statusCode) {
            //広告が閉じた時
            case 1:
            // Codes 1 and 2 share the close handling; lastShownTime records the close time, and
            // resetFlags runs before startAd is posted.
            case 2:
                adprofit.interstitialAds.showing = false;
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                adprofit.runDismissCallback();
                adprofit.resetFlags();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adprofit.startAd(activity, null);
                    }
                });
                break;
            //広告表示成功時
            case 0:
                // Display success leaves fluctInterstitial and adType56Disabled as they are; only
                // the showing flag and time change.
                adprofit.interstitialAds.showing = true;
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                adprofit.runShowCallback();
                break;
            //広告表示失敗時
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            // For all of these codes, the current instance is dropped so the restart builds a new
            // one, and the next ad is requested on the UI thread.
            case 100: {
                adprofit.interstitialAds.fluctInterstitial = null;
                adprofit.adType56Disabled = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adprofit.startAd(activity, null);
                    }
                });
                break;
            }
        }
    }
}
