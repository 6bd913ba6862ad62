/*
 * Runs when a score reset is confirmed. It deletes both the time-ranked and point-ranked high
 * scores of the game shown, then redraws the list, which now shows ten blank rows.
 */
package jp.co.ixvomex.solitaire.activities;

import jp.co.ixvomex.solitaire.common.GameOptions;

class HiScoreActivity$3 implements Runnable
        {

            @Override
            public void run()
            {
                HiScoreActivity.resetScores(GameOptions.getGameId(activity.gameIndex));
                activity.showScoreList();
            }

            final HiScoreActivity activity;

            HiScoreActivity$3(HiScoreActivity hiscoreactivity)
            {
                activity = hiscoreactivity;
            }
}
