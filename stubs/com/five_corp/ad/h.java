// Stand-in for Five's ad view base (obfuscated name h): a placeholder view naming the network; a load answers
// onFiveAdLoad on the main looper.
package com.five_corp.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class h extends FrameLayout {
    l listener;
    o state = o.NOT_LOADED;

    h(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Five");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.YELLOW);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void a(l listener) { this.listener = listener; }
    public void a(boolean sound) {}

    void load() {
        state = o.LOADING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { state = o.LOADED; if (listener != null) listener.onFiveAdLoad(h.this); }
        });
    }
}
