// Stand-in for Amazon Mobile Ads' InterstitialAd: ready once its load answered on the main looper; showAd() opens
// a plain dialog naming the network (answering onAdExpanded) and answers onAdDismissed when it closes.
package com.amazon.device.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) { this.context = context; }

    public void setListener(AdListener l) { listener = l; }
    public boolean isReady() { return ready; }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { ready = true; if (listener != null) listener.onAdLoaded(InterstitialAd.this); }
        });
        return true;
    }

    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(context);
        t.setText("Amazon interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onAdDismissed(InterstitialAd.this); }
        });
        d.show();
        if (listener != null) listener.onAdExpanded(this);
        return true;
    }
}
