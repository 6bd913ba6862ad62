// Stand-in for fluct's interstitial (obfuscated name a_2): a() shows a plain dialog naming the network, answering
// 0 when shown and 1 when closed.
package jp.co.voyagegroup.android.fluct.jar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class a_2 {
    private static b_2 listener;
    private final Context context;

    public a_2(Context context, String mediaId) { this.context = context; }

    public static void a(b_2 l) { listener = l; }

    /**
     * Shows a placeholder dialog at once with nothing fetched; fluct's interstitial first loads an
     * ad over the network.
     */
    public void a() {
        Dialog d = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(context);
        t.setText("fluct interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onReceiveAdInfo(1); }
        });
        try {
            d.show();
        } catch (RuntimeException e) {
            if (listener != null) listener.onReceiveAdInfo(3);
            return;
        }
        if (listener != null) listener.onReceiveAdInfo(0);
    }
}
