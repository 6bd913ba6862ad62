/*
 * Stores weak references to an Adprofit and an Activity for an implementation of j; the class
 * declares only this constructor and its two fields.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.applovin.c.j;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinInterstitialVideoPlaybackListener implements j {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAppLovinInterstitialVideoPlaybackListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }
}
