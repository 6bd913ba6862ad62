/*
 * Shows whichever of two tagged child layouts matches the view's current shape on each layout
 * pass. If both "portraitView" and "landscapeView" children exist, the matching one is made
 * visible, the other is hidden, and the public adView is moved into the visible layout's
 * "adParent" container. If they don't both exist, the height of the public listView is capped
 * instead. Callers set adView and listView before layout happens.
 */
package jp.co.ixvomex.solitaire.adprofit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import jp.co.ixvomex.solitaire.util.MyHelpers;

public class ActionSheetBackgroundView extends FrameLayout {

    public ActionSheetBackgroundView(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);

    }

    public View adView;
    public ListView listView;

    @Override
    public void onLayout(boolean changed, int left, int top, int
            right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Portrait only when the width is strictly less than the height, so a square view counts
        // as landscape.
        boolean portrait = right - left < bottom - top;

        ViewGroup v =
                (ViewGroup) (portrait ? findViewWithTag("portraitView") :
                        findViewWithTag("landscapeView"));

        ViewGroup vx =
                (ViewGroup) (!portrait ? findViewWithTag("portraitView") :
                        findViewWithTag("landscapeView"));

        if (vx != null && v != null) {
            v.setVisibility(VISIBLE);
            vx.setVisibility(GONE);
            if (adView != null) {
                // A view can have only one parent, so the ad is detached from its old container,
                // which may be the layout just hidden, before it is re-added.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }

                ((ViewGroup)v.findViewWithTag("adParent")).addView(adView);
            }
        } else {
            int width = right - left, height = bottom - top;

            if (listView != null) {
                int n = listView.getCount();
                float g = MyHelpers.getDensity();

                // limit the list height to the space left beside the sheet's fixed parts
                LinearLayout.LayoutParams p =
                        (LinearLayout.LayoutParams) listView
                                .getLayoutParams();
                // Rows are 63 dp each. For example, with density 2, five items and an 800 px tall
                // portrait view: rows give 126*5=630, the space left is 800-(80+220)=500, so the
                // height is 500. In landscape the 40 dp term is dropped.
                p.height = Math.min((int) (63 * g) * n,

                        height - (int) ((40 * g * (width < height ? 1 : 0)) +
                                110 * g));
                listView.setLayoutParams(p);
            }
        }
    }
}
