// Stand-in for AppLovin's interstitial dialog (obfuscated name d): ready once its load answered on the main
// looper; a() shows a plain dialog naming the network and answers the display listener when it closes.
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class d {
    private final Activity activity;
    private com.applovin.c.d loadListener;
    private com.applovin.c.c displayListener;
    private boolean ready;

    d(Activity activity) { this.activity = activity; }

    public void a(com.applovin.c.d l) {
        loadListener = l;
        if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { ready = true; if (loadListener != null) loadListener.a(new com.applovin.c.a()); }
        });
    }
    public void a(com.applovin.c.c l) { displayListener = l; }
    public void a(com.applovin.c.b l) {}
    public void a(com.applovin.c.j l) {}
    public boolean b() { return ready; }

    public void a() {
        if (!ready) return;
        ready = false;
        final com.applovin.c.a ad = new com.applovin.c.a();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("AppLovin interstitial");
        dialog.setContentView(t);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (displayListener != null) displayListener.b(ad); }
        });
        dialog.show();
        if (displayListener != null) displayListener.a(ad);
    }
}
