package jp.co.ixvomex.ad.adprofit;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container an i-mobile banner is shown in.
 */
class Adprofit$MyImobileView extends FrameLayout {
    Adprofit$MyImobileView(Context context) {
        super(context);
    }
}
