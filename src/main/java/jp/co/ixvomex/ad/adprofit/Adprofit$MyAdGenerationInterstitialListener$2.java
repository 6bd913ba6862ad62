/*
 * Runnable that the ADG interstitial listener posts to the UI thread after type 76 fails; it
 * restarts ad selection by calling startAd with a null second argument.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

class Adprofit$MyAdGenerationInterstitialListener$2 implements Runnable {
    final Adprofit$MyAdGenerationInterstitialListener listener;
    final Adprofit adprofit;
    final Activity activity;

    Adprofit$MyAdGenerationInterstitialListener$2(Adprofit$MyAdGenerationInterstitialListener listener,
            Adprofit adprofit, Activity activity) {
        this.listener = listener;
        this.adprofit = adprofit;
        this.activity = activity;
    }

    @Override
    public void run() {
        adprofit.startAd(activity, null);
    }
}
