// Stand-in for Facebook Audience Network's InterstitialAd: loads answer on the main looper; show() opens a plain
// dialog naming the network, and closing it answers onInterstitialDismissed.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Every load succeeds without a fetch and the placement id is ignored, so onError is never called
 * here, unlike the SDK, which reports failed loads there.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.context = context; }

    public void setAdListener(InterstitialAdListener l) { listener = l; }
    public boolean isAdLoaded() { return loaded; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { loaded = true; if (listener != null) listener.onAdLoaded(InterstitialAd.this); }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(context);
        t.setText("Facebook interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this); }
        });
        d.show();
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() { listener = null; }
}
