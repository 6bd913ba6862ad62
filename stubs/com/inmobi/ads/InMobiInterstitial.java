// Stand-in for InMobi's interstitial: ready once its load answered on the main looper; show() opens a plain
// dialog naming the network and answers onAdDismissed when it closes.
package com.inmobi.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InMobiInterstitial {
    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdLoadFailed(InMobiInterstitial ad, String error);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdDismissed(InMobiInterstitial ad);
    }

    private final Activity activity;
    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isReady() { return ready; }

    /**
     * Always answers onAdLoadSucceeded and never onAdLoadFailed, ignoring the placement id, where
     * InMobi's SDK fetches an ad and can report a failure.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { ready = true; if (listener != null) listener.onAdLoadSucceeded(InMobiInterstitial.this); }
        });
    }

    public void show() {
        if (!ready) return;
        ready = false;
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("InMobi interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onAdDismissed(InMobiInterstitial.this); }
        });
        d.show();
        if (listener != null) listener.onAdDisplayed(this);
    }
}
