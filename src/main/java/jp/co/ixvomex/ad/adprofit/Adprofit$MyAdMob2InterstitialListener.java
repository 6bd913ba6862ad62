/*
 * Listener for the second AdMob interstitial slot, adMobInterstitial2. A load shows the ad only
 * while a request is pending and nothing is showing. A failure nulls the slot, disables type 24
 * and posts Adprofit$23 to the UI thread. Opening marks the ad as showing and stamps
 * lastShownTime. Closing clears showing, stamps the time, resets flags and starts the next ad.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

class Adprofit$MyAdMob2InterstitialListener extends AdListener {

    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAdMob2InterstitialListener(Adprofit adprofit, Activity activity) {
        adprofitRef = new WeakReference<Adprofit>(adprofit);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onAdLoaded() {
        Adprofit adprofit = adprofitRef.get();
        if (adprofit == null) {
            return;
        }
        // Returns when no request is pending or an ad is already on screen, so late or duplicate
        // loads are dropped.
        if (! adprofit.interstitialAds.requesting || adprofit.interstitialAds.showing) {
            return;
        }

        adprofit.interstitialAds.requesting = false;

        long now = System.currentTimeMillis();

        if (adprofit.interstitialAds.adMobInterstitial2 != null) {
            // Only the pre-show time is stamped here; showing is set later, in onAdOpened.
            Adprofit$InterstitialAds.lastShownTime = now;
            adprofit.interstitialAds.adMobInterstitial2.show();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        final Adprofit adprofit = adprofitRef.get();
        final Activity activity = activityRef.get();

        if (adprofit != null && activity != null) {

            // The slot is nulled and disabled, and the retry is posted to the UI
            // thread.
            adprofit.interstitialAds.adMobInterstitial2 = null;
            adprofit.adType24Disabled = true;

            activity.runOnUiThread(new Adprofit$23(adprofit, activity));
        }
    }

    @Override
    public void onAdOpened() {
        Adprofit adprofit = adprofitRef.get();
        if (adprofit != null) {
            adprofit.interstitialAds.showing = true;
            // Replaces the stamp from load time with the time the ad actually opened.
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAdClosed() {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        if (adprofit != null && activity != null) {

            // Clears showing and stamps the close time before resetFlags and the next
            // startAd. Unlike the ADG listener, no dismiss callback runs here.
            adprofit.interstitialAds.showing = false;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            adprofit.resetFlags();
            adprofit.startAd(activity, null);
        }
    }

    @Override
    public void onAdLeftApplication() {
        // do nothing
    }
}
