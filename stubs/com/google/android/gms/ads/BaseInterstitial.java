// Stand-in for Google Mobile Ads' interstitial base: loads answer on the main looper; show() opens a plain
// dialog naming the network, and closing it answers onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BaseInterstitial {
    private final Context context;
    private final String network;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    protected BaseInterstitial(Context context, String network) { this.context = context; this.network = network; }

    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    /**
     * Every load succeeds without a fetch and the ad unit id is ignored, so onAdFailedToLoad is
     * never called, unlike the SDK.
     */
    protected void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { loaded = true; if (listener != null) listener.onAdLoaded(); }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(context);
        t.setText(network + " interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onAdClosed(); }
        });
        d.show();
        if (listener != null) listener.onAdOpened();
    }
}
