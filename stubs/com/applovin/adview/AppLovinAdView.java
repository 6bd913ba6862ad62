// Stand-in for AppLovin's banner view: a placeholder; a() loads and answers on the main looper.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.c.g;

public class AppLovinAdView extends FrameLayout {
    private com.applovin.c.d loadListener;

    public AppLovinAdView(g size, Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("AppLovin");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void a(com.applovin.c.d l) { loadListener = l; }
    public void a(com.applovin.c.c l) {}
    public void a(com.applovin.c.b l) {}

    /**
     * No request is sent; this stub always answers the load listener with an empty ad object and
     * never with an error code, unlike AppLovin, which fetches ads from its servers.
     */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (loadListener != null) loadListener.a(new com.applovin.c.a()); }
        });
    }

    public void c() { loadListener = null; }
}
