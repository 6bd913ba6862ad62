// Stand-in for Five's interstitial (obfuscated name i): c() shows a plain dialog naming the network and answers
// onFiveAdClose when it closes.
package com.five_corp.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

public class i extends h {
    private final Activity activity;

    public i(Activity activity, String slotId) { super(activity); this.activity = activity; }
    public void b() { load(); }
    public o a() { return state; }

    public void c() {
        if (state != o.LOADED) return;
        state = o.SHOWING;
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("Five interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { state = o.CLOSED; if (listener != null) listener.onFiveAdClose(i.this); }
        });
        d.show();
        if (listener != null) listener.onFiveAdStart(this);
    }
}
