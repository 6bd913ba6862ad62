/*
 * Clears the outline on every card in its cards list and redraws their combined bounds with one
 * invalidation, unless the current activity is finishing or no view is attached.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.graphics.Rect;

import java.util.ArrayList;

import jp.co.ixvomex.solitaire.util.MyHelpers;

final class TCard$1 implements Runnable {
    ArrayList cards;

    @Override
    public final void run() {
        if (!MyHelpers.currentActivity.isFinishing() && UIObject.view != null) {
            Rect changed = null;
            for (TCard card : (ArrayList<TCard>) this.cards) {
                card.setOutlined(false);
                changed = MyHelpers.unionRect(changed, card.getBounds());
            }

            UIObject.view.invalidateRect(changed);
        }
    }
}
