/*
 * Runs when a statistics reset is confirmed. It clears the stored statistics of the game shown,
 * reloads the play-record map into the activity and redraws the rows. The reload is needed because
 * showStatistics reads the activity's cached map, not PlayInformation directly.
 */
package jp.co.ixvomex.solitaire.activities;

import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.common.GameOptions;

class HiScoreActivity$2 implements Runnable {

            @Override
            public void run() {
                PlayInformation.resetStatistics(GameOptions.getGameId(activity.gameIndex));
                activity.playInfoMap = PlayInformation.getPlayInfoMap();
                activity.showStatistics();
            }

            final HiScoreActivity activity;

            HiScoreActivity$2(HiScoreActivity hiscoreactivity) {
                activity = hiscoreactivity;
            }
}
