// Stand-in for InMobi's banner: a placeholder naming the network; a load answers on the main looper.
package com.inmobi.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InMobiBanner extends FrameLayout {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);
        void onAdLoadFailed(InMobiBanner banner, String error);
    }

    private BannerAdListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("InMobi");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(204, 0, 0));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(BannerAdListener l) { listener = l; }
    /**
     * Ignored here, so the banner never refreshes, whereas InMobi's banner reloads at this
     * interval; each load() only ever answers onAdLoadSucceeded.
     */
    public void setRefreshInterval(int seconds) {}

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoadSucceeded(InMobiBanner.this); }
        });
    }
}
