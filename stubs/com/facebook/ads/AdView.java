// Stand-in for Facebook Audience Network's AdView: a placeholder view; a load answers on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a fixed blue label and fetches nothing; every loadAd answers onAdLoaded and never onError,
 * where the SDK can report a failed load.
 */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Facebook");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.BLUE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdListener(AdListener l) { listener = l; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(AdView.this); }
        });
    }

    public void destroy() { listener = null; }
}
