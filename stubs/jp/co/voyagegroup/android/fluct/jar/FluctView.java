// Stand-in for fluct's banner view (used for Zucks): a placeholder naming the network.
package jp.co.voyagegroup.android.fluct.jar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FluctView extends FrameLayout {
    public FluctView(Context context, String mediaId) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Zucks");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.CYAN);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Releases the view. */
    public void a() { removeAllViews(); }
}
