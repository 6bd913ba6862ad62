/*
 * Runs when deleting one high score is confirmed. It resolves the game id from the activity's
 * current index and removes the entry at the long-pressed rank from the current sort mode's list.
 * It then posts the redraw as a separate task through the shared handler.
 */
package jp.co.ixvomex.solitaire.activities;

import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

class HiScoreActivity$1$1 implements Runnable {

    final HiScoreActivity$1 listener;

    HiScoreActivity$1$1(HiScoreActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String gameId = GameOptions.getGameId(listener.activity.gameIndex);
        new StringBuilder("remove ").append(listener.rank);
        HiScoreActivity.removeScore(listener.activity, gameId, listener.rank);
        MyHelpers.handler.post(new HiScoreActivity$1$1$1(this));
    }
}
