/*
 * Passes the result of a FiveAd banner request to Adprofit. A load cancels the timeout, calls
 * a(null) on the held view, passes that view to onAdLoaded as a ViewGroup, and then calls
 * a(autoPlay) on the loaded object. An error cancels the timeout and calls startAdImpl to try the
 * next source. References are weak, and if any is missing the callback returns; all other events
 * are ignored.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;
import android.view.ViewGroup;

import com.five_corp.ad.h;
import com.five_corp.ad.l;
import com.five_corp.ad.n;

import java.lang.ref.WeakReference;

/** FiveAd banner ads listener **/
class Adprofit$MyFiveAdListener implements l {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;
    WeakReference<ViewGroup> groupRef;
    /**
     * Typed as h but cast to ViewGroup at load time, so it must be a ViewGroup subclass or the
     * cast throws ClassCastException.
     */
    WeakReference<h> adViewRef;
    /**
     * Fixed at construction and applied only in onFiveAdLoad.
     */
    boolean autoPlay;

    public Adprofit$MyFiveAdListener(Adprofit aAdprofit, Activity aActivity, ViewGroup aGroup, h aAdView, boolean aAutoPlay) {
        adprofitRef = new WeakReference<Adprofit>(aAdprofit);
        activityRef = new WeakReference<Activity>(aActivity);
        groupRef = new WeakReference<ViewGroup>(aGroup);
        adViewRef = new WeakReference<h>(aAdView);
        autoPlay = aAutoPlay;
    }

    @Override
    public void onFiveAdClick(h fiveAd) {
    }

    @Override
    public void onFiveAdClose(h fiveAd) {
    }

    @Override
    public void onFiveAdError(h fiveAd, n error) {
        new StringBuilder("MyFiveAdListener onFiveAdError error=").append(error);
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        h adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || adView == null) {
            return;
        }

        adprofit.cancelTimeout();
        // Unlike the Facebook listeners, no slot number is passed; only the activity, group and
        // view are passed.
        adprofit.startAdImpl(activity, group, adView); // load next
    }

    @Override
    public void onFiveAdLoad(h fiveAd) {
        Adprofit adprofit = adprofitRef.get();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        h adView = adViewRef.get();

        if (adprofit == null || activity == null || group == null || adView == null) {
            return;
        }

        adprofit.cancelTimeout();
        adView.a(null);
        // The same view that a(null) was just called on is the one placed through onAdLoaded.
        adprofit.onAdLoaded(group, (ViewGroup) adView, activity);
        // autoPlay is passed only after onAdLoaded has placed the view.
        fiveAd.a(autoPlay);
    }

    @Override
    public void onFiveAdPause(h fiveAd) {
    }

    @Override
    public void onFiveAdReplay(h fiveAd) {
    }

    @Override
    public void onFiveAdResume(h fiveAd) {
    }

    @Override
    public void onFiveAdStart(h fiveAd) {
    }

    @Override
    public void onFiveAdViewThrough(h fiveAd) {
    }
}
