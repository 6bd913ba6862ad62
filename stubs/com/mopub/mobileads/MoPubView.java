// Stand-in for MoPub's banner view: a placeholder naming the network; a load answers on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView view);
        void onBannerFailed(MoPubView view, String error);
    }

    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("MoPub");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(102, 0, 153));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String id) { adUnitId = id; }
    public void setTesting(boolean testing) {}
    public void setBannerAdListener(BannerAdListener l) { listener = l; }

    /**
     * Always answers onBannerLoaded and never onBannerFailed, and the ad unit id and testing flag
     * are ignored, so nothing is fetched, unlike MoPub's SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onBannerLoaded(MoPubView.this); }
        });
    }

    public void destroy() { listener = null; }
}
