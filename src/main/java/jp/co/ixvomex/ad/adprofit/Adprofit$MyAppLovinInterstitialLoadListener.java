/*
 * Implements both callbacks of d, one taking an ad object and one taking an error code, with empty
 * bodies, so neither callback changes any Adprofit state.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.applovin.c.a;
import com.applovin.c.d;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinInterstitialLoadListener implements d {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAppLovinInterstitialLoadListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void a(a ad) {
    }

    @Override
    public final void a(int errorCode) {
    }
}
