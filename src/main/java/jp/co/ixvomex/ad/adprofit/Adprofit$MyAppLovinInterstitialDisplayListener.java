/*
 * Updates Adprofit's interstitial state from the two callbacks of interface c. Callback b marks
 * the interstitial as showing and runs the show callback. Callback a clears showing, calls
 * resetFlags and startAd, and then runs the dismiss callback. Both stamp the static lastShownTime,
 * which every Adprofit instance shares.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

import com.applovin.c.a;
import com.applovin.c.c;

import java.lang.ref.WeakReference;

class Adprofit$MyAppLovinInterstitialDisplayListener implements c {
    WeakReference<Adprofit> adprofitRef;
    WeakReference<Activity> activityRef;

    public Adprofit$MyAppLovinInterstitialDisplayListener(Adprofit adprofit, Activity activity) {
        this.adprofitRef = new WeakReference<>(adprofit);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void b(a ad) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            adprofit.interstitialAds.showing = true;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            adprofit.runShowCallback();
        }
    }

    @Override
    public final void a(a ad) {
        Adprofit adprofit = this.adprofitRef.get();
        Activity activity = this.activityRef.get();

        if (adprofit != null && activity != null) {
            adprofit.interstitialAds.showing = false;
            Adprofit$InterstitialAds.lastShownTime = System.currentTimeMillis();
            // resetFlags runs before startAd, so startAd sees the flags already reset; the dismiss
            // callback runs last.
            adprofit.resetFlags();
            adprofit.startAd(activity, null);
            adprofit.runDismissCallback();
        }
    }
}
