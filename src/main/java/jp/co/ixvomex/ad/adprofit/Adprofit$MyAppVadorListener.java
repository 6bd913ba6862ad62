/*
 * Reports an AppVador banner's outcome to Adprofit through its AdListener callbacks. When the ad
 * is ready it cancels the timeout and, if bannerAds2 still holds a banner, shows it in adGroup and
 * calls onAdLoaded. When the ad fails to play it cancels the timeout and calls fallbackAppVador.
 * Each callback that acts first resolves four weak references and does nothing if any is gone; the
 * remaining callbacks are empty.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.appvador.ads.AdListener;
import com.appvador.ads.ErrorCode;

import java.lang.ref.WeakReference;

class Adprofit$MyAppVadorListener implements AdListener {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * adGroup receives the ad itself; group is the outer container passed first to onAdLoaded and
     * to fallbackAppVador.
     */
    WeakReference<ViewGroup> adGroupRef;

    public Adprofit$MyAppVadorListener(Adprofit adprofit, Activity activity, ViewGroup group, ViewGroup adGroup) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(group);
        this.adGroupRef = new WeakReference<>(adGroup);
    }

    @Override
    public void onReadyToPlayAd() {

        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();
        ViewGroup group = this.groupRef.get();
        ViewGroup adGroup = this.adGroupRef.get();

        if (adprofit != null && activity != null && group != null && adGroup != null) {
            // The timeout is cancelled even when bannerAds2.appvadorBanner is null. In that case
            // neither showAd nor onAdLoaded runs.
            adprofit.cancelTimeout();

            if (adprofit.bannerAds2.appvadorBanner != null) {
                // showAd comes before onAdLoaded, so the ad is already placed in adGroup when the
                // host handles the loaded view.
                adprofit.bannerAds2.appvadorBanner.showAd(adGroup);
                adprofit.onAdLoaded(group, adGroup, activity);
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
        ViewGroup group = this.groupRef.get();
        ViewGroup adGroup = this.adGroupRef.get();

        if (adprofit != null && activity != null && group != null && adGroup != null) {
            adprofit.cancelTimeout();

            // Call failure handler
            adprofit.fallbackAppVador(activity, group, adGroup);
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
    }

    @Override
    public void onReplayAd() {

    }
}
