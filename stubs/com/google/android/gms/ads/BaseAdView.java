// Stand-in for Google Mobile Ads' banner base: a plain placeholder that names its network; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;

    protected BaseAdView(Context context, String network) {
        super(context);
        TextView label = new TextView(context);
        label.setText(network);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String id) { adUnitId = id; }
    public void setAdListener(AdListener l) { listener = l; }

    /**
     * Always answers onAdLoaded and never onAdFailedToLoad, ignoring the ad unit id, where the SDK
     * fetches an ad and reports failures.
     */
    protected void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(); }
        });
    }

    public void destroy() { listener = null; }
    public void pause() {}
    public void resume() {}
}
