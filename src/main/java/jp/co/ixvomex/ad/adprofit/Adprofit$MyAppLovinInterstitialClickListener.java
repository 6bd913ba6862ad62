/*
 * Implements b with weak references to an Adprofit and an Activity, which are set once in the
 * constructor.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.applovin.c.a;
import com.applovin.c.b;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinInterstitialClickListener implements b {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAppLovinInterstitialClickListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The body is empty, so this callback changes no Adprofit state.
     */
    @Override
    public final void a(a ad) {
    }
}
