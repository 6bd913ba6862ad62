// Stand-in for i-mobile's SDK entry (obfuscated name f): spots answer their listener on the main looper; banners
// show a placeholder naming the network, interstitials a plain dialog. Nothing is fetched.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public final class f {
    private static final HashMap<String, h> listeners = new HashMap<String, h>();
    private static final HashSet<String> started = new HashSet<String>();
    private static final HashSet<String> interstitialSpots = new HashSet<String>();

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void a(String spotId, h listener) { listeners.put(spotId, listener); }

    /** Registers an interstitial spot. */
    public static void a(Activity activity, String publisherId, String mediaId, String spotId) { interstitialSpots.add(spotId); }

    /** Registers a banner or native spot. */
    public static void b(Activity activity, String publisherId, String mediaId, String spotId) {}

    /** Starts a spot; an interstitial spot answers ready. */
    public static void a(final String spotId) {
        // Reports ready on a later main-loop turn with nothing fetched; i-mobile's SDK first
        // downloads an ad and can report a failure instead.
        started.add(spotId);
        if (interstitialSpots.contains(spotId)) post(new Runnable() {
            public void run() { h l = listeners.get(spotId); if (l != null && started.contains(spotId)) l.onAdReadyCompleted(); }
        });
    }

    public static void b(String spotId) { started.remove(spotId); }

    public static void b() { started.clear(); listeners.clear(); }

    /** Shows an interstitial spot. */
    public static void a(Activity activity, final String spotId) {
        final h l = listeners.get(spotId);
        if (!started.contains(spotId)) { if (l != null) l.onFailed(b.AD_NOT_READY); return; }
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView t = new TextView(activity);
        t.setText("i-mobile interstitial");
        d.setContentView(t);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) { if (l != null) l.onAdCloseCompleted(); }
        });
        d.show();
        if (l != null) l.onAdShowCompleted();
    }

    /** Shows a banner spot in the given view. */
    public static void a(final Activity activity, final String spotId, final View view) {
        post(new Runnable() {
            public void run() {
                h l = listeners.get(spotId);
                if (!started.contains(spotId)) { if (l != null) l.onFailed(b.AD_NOT_READY); return; }
                if (view instanceof ViewGroup) {
                    TextView label = new TextView(activity);
                    label.setText("i-mobile");
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(Color.rgb(0, 128, 0));
                    ((ViewGroup) view).addView(label, new ViewGroup.LayoutParams(-1, -1));
                }
                if (l != null) l.onAdShowCompleted();
            }
        });
    }

    /** Requests native ad data for a spot. */
    public static void a(Activity activity, final String spotId, final h listener) {
        post(new Runnable() {
            public void run() {
                // Hands back one fixed placeholder item; the real SDK returns the ads it received
                // from its server.
                if (started.contains(spotId)) listener.onNativeAdDataReciveCompleted(Collections.singletonList(new i()));
                else listener.onFailed(b.AD_NOT_READY);
            }
        });
    }
}
