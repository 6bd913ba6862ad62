// Stand-in for nend's banner view: a placeholder naming the network; a load answers on the main looper.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NendAdView extends FrameLayout {
    private NendAdListener listener;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        TextView label = new TextView(context);
        label.setText("nend");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0, 102, 204));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(NendAdListener l) { listener = l; }

    /**
     * Always reports success without a request; nend's real banner fetches an ad and can report
     * failure.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onReceiveAd(NendAdView.this); }
        });
    }
}
