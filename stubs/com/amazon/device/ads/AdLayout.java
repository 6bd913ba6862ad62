// Stand-in for Amazon Mobile Ads' AdLayout: a placeholder view naming the network; a load answers on the main looper.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Context context, AdSize size) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Amazon");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.rgb(255, 153, 0));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(AdListener l) { listener = l; }

    /**
     * No ad is fetched and the options are ignored; this stub always answers onAdLoaded and never
     * onAdFailedToLoad, unlike the Amazon SDK, which loads ads over the network.
     */
    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(AdLayout.this); }
        });
        return true;
    }

    public void destroy() { listener = null; }
}
