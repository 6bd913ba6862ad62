/*
 * A runnable that calls startAd on the stored Adprofit with the stored activity and null. It holds
 * all three references strongly until it is released.
 */
package jp.co.ixvomex.ad.adprofit;

import android.app.Activity;

class Adprofit$MyFbAdInterstitialListener$1 implements Runnable {

    final Adprofit$MyFbAdInterstitialListener listener;
    final Adprofit adprofit;
    final Activity activity;

    Adprofit$MyFbAdInterstitialListener$1(Adprofit$MyFbAdInterstitialListener listener, Adprofit adprofit, Activity activity) {
        this.listener = listener;
        this.adprofit = adprofit;
        this.activity = activity;
    }

    @Override
    public void run() {
        adprofit.startAd(activity, null);
    }
}
