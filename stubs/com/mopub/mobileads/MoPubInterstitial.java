// Stand-in for MoPub's interstitial: ready once its load answered on the main looper; show() opens a plain dialog
// naming the network and answers onInterstitialDismissed when it closes.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial ad);
        void onInterstitialFailed(MoPubInterstitial ad, String error);
        void onInterstitialShown(MoPubInterstitial ad);
        void onInterstitialDismissed(MoPubInterstitial ad);
    }

    private final Activity activity;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) { this.activity = activity; }

    public void setTesting(boolean testing) {}
    public void setInterstitialAdListener(InterstitialAdListener l) { listener = l; }
    public boolean isReady() { return ready; }

    /**
     * Always answers onInterstitialLoaded and never onInterstitialFailed, and the ad unit id and
     * testing flag are ignored, where MoPub's SDK fetches from its server and can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { ready = true; if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this); }
        });
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("MoPub interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this); }
        });
        d.show();
        if (listener != null) listener.onInterstitialShown(this);
        return true;
    }
}
