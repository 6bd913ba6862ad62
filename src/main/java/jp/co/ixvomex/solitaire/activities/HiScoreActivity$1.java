/*
 * Handles a long press on a filled score row. It keeps the activity and the zero-based rank, and
 * asks for confirmation before the nested callback deletes that entry.
 */
package jp.co.ixvomex.solitaire.activities;

import android.view.View;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.util.MyHelpers;

class HiScoreActivity$1 implements View.OnLongClickListener {

    final HiScoreActivity activity;
    final int rank;

    HiScoreActivity$1(HiScoreActivity hiscoreactivity, int i) {
        activity = hiscoreactivity;
        rank = i;
    }

    @Override
    public boolean onLongClick(View v) {
        MyHelpers.showConfirm(null, activity.getResources().getString(R.string.hiscore_longpress_hint), new HiScoreActivity$1$1(this));
        // Returning true consumes the long press, so no click handling follows it.
        return true;
    }
}
