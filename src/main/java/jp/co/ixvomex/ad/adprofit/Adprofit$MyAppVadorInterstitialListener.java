/*
 * Drives an AppVador interstitial for Adprofit through its AdListener callbacks, using the shared
 * interstitialAds state. The ready callback shows the ad only while a request is pending and
 * nothing is showing. A failure destroys and drops the interstitial, sets adType44Disabled and
 * posts Adprofit$23 to the UI thread. Closing clears showing, stamps lastShownTime, calls
 * resetFlags and calls startAd. The other callbacks are empty.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.appvador.ads.AdListener;
import com.appvador.ads.ErrorCode;

import java.lang.ref.WeakReference;

class Adprofit$MyAppVadorInterstitialListener implements AdListener {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAppVadorInterstitialListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReadyToPlayAd() {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null
                && adprofit.interstitialAds.requesting == true
                && adprofit.interstitialAds.showing == false) {
            // requesting is cleared before the readiness check, so a repeated ready callback
            // cannot show the ad twice, and an ad that is not ready is not retried here.
            adprofit.interstitialAds.requesting = false;

            if (adprofit.interstitialAds.appvadorInterstitial != null
                    && adprofit.interstitialAds.appvadorInterstitial.isReady()) {
                // lastShownTime is stamped when the show starts, and onCloseAd stamps it again
                // when the ad closes.
                Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
                adprofit.interstitialAds.showing = true;
                adprofit.interstitialAds.appvadorInterstitial.showInterstitial(activity);
            }
        }
    }

    @Override
    public void onPlayingAd() {

    }

    @Override
    public void onFailedToPlayAd(ErrorCode errorCode) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            // The interstitial is destroyed and dropped before its slot is disabled
            // and the next ad is requested.
            adprofit.interstitialAds.appvadorInterstitial.destroy();
            adprofit.interstitialAds.appvadorInterstitial = null;

            adprofit.adType44Disabled = true;

            // run the rest on UI thread
            activity.runOnUiThread(new Adprofit$23(adprofit, activity));
        }
    }

    @Override
    public void onCompletionAd() {

    }

    @Override
    public void onClickAd() {

    }

    @Override
    public void onUnmuteAd() {

    }

    @Override
    public void onMuteAd() {

    }

    @Override
    public void onCloseAd() {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            adprofit.interstitialAds.showing = false;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            // Unlike the AppLovin display listener, closing here runs no dismiss callback.
            adprofit.resetFlags();
            adprofit.startAd(activity, null);
        }
    }

    @Override
    public void onReplayAd() {

    }
}
