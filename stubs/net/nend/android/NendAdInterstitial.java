// Stand-in for nend's interstitial: a load answers the listener on the main looper; showAd opens a plain dialog
// naming the network and answers CLOSED when it closes.
package net.nend.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class NendAdInterstitial {
    public static final int SUCCESS = 0, SHOWN = 1, CLOSED = 2;

    public interface OnCompletionListener {
        void onCompletion(int status);
    }

    private static OnCompletionListener listener;
    private static boolean loaded;

    public static void setListener(OnCompletionListener l) { listener = l; }

    /**
     * Reports SUCCESS with nothing fetched; nend's interstitial loads an ad over the network and
     * can report a failure.
     */
    public static void loadAd(Context context, String apiKey, int spotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { loaded = true; if (listener != null) listener.onCompletion(SUCCESS); }
        });
    }

    public static boolean showAd(Activity activity) {
        if (!loaded) return false;
        loaded = false;
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("nend interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (listener != null) listener.onCompletion(CLOSED); }
        });
        d.show();
        if (listener != null) listener.onCompletion(SHOWN);
        return true;
    }
}
