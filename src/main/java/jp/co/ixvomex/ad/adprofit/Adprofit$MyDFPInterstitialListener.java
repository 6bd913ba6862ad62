/*
 * Runs a DFP interstitial for Adprofit through the AdListener callbacks of the Google Mobile Ads
 * SDK. A load shows the ad only while a request is pending and nothing is showing. Opening sets
 * showing, and closing clears it, calls resetFlags and calls startAd. A load failure drops
 * publisherInterstitial, sets adType21Disabled and posts Adprofit$23 to the UI thread. The static
 * lastShownTime is stamped on open, on close and when a load shows the ad.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

class Adprofit$MyDFPInterstitialListener extends AdListener {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyDFPInterstitialListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAdLoaded() {
        // Only the host is needed here, so a collected activity does not stop the ad from showing.
        Adprofit adprofit = this.adprofitRef.get();

        if (adprofit != null
                && adprofit.interstitialAds.requesting
                && !adprofit.interstitialAds.showing) {
            // requesting is cleared before the null check, so a duplicate load callback cannot
            // call show twice.
            adprofit.interstitialAds.requesting = false;
            long now = System.currentTimeMillis();

            if (adprofit.interstitialAds.publisherInterstitial != null) {
                // showing stays false until onAdOpened, so in the meantime only the cleared
                // requesting flag guards against a second show.
                Adprofit$InterstitialAds.lastShownTime = now;
                adprofit.interstitialAds.publisherInterstitial.show();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            // publisherInterstitial is dropped before its slot is disabled and the next ad is
            // requested.
            adprofit.interstitialAds.publisherInterstitial = null;

            // Call failure handler
            adprofit.adType21Disabled = true;

            // run the rest on UI thread
            activity.runOnUiThread(new Adprofit$23(adprofit, activity));
        }
    }

    @Override
    public void onAdOpened() {
        Adprofit adprofit = this.adprofitRef.get();

        if (adprofit != null) {
            adprofit.interstitialAds.showing = true;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAdClosed() {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            adprofit.interstitialAds.showing = false;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            adprofit.resetFlags();
            adprofit.startAd(activity, null);
        }
    }

    @Override
    public void onAdLeftApplication() {
    }
}
