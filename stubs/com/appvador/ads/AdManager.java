// Stand-in for AppVador's AdManager: a load answers onReadyToPlayAd on the main looper; showAd puts a placeholder
// naming the network into a view group, showInterstitial a plain dialog that answers onCloseAd when it closes.
package com.appvador.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdManager {
    public enum PreloadType { ALL }

    private final Activity activity;
    private AdListener listener;
    private boolean ready;

    public AdManager(Activity activity, String appId) { this.activity = activity; }

    public void setPreloadType(PreloadType type) {}
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isReady() { return ready; }

    /**
     * No ad is fetched; this stub always answers onReadyToPlayAd and never onFailedToPlayAd,
     * unlike AppVador's SDK, which loads a video ad over the network and can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { ready = true; if (listener != null) listener.onReadyToPlayAd(); }
        });
    }

    public void showAd(ViewGroup group) {
        TextView label = new TextView(activity);
        label.setText("AppVador");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.BLACK);
        group.addView(label, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onPlayingAd();
    }

    public void showInterstitial(Activity a) {
        if (!ready) return;
        ready = false;
        Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(a);
        t.setText("AppVador interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onCloseAd(); }
        });
        d.show();
        if (listener != null) listener.onPlayingAd();
    }

    public void destroy() { listener = null; }
}
