/*
 * Shows one game's play statistics and its top ten scores, with arrows cycling through every game
 * in GameOptions. Scores live in default shared preferences as comma-separated strings, ten slots
 * per game and sort mode: mode 0 is time, lower first, and mode 1 is points, higher first.
 * loadScores reads the slots and saveScores writes them; insertScores is the static entry that
 * ranks a finished game's result. gameIndex and sortMode are shared by all the drawing methods,
 * and showStatistics resets sortMode for the game's kind, so refreshAll must run it before
 * showScoreList. Confirmed deletes and resets run in the small Runnable classes, which call back
 * into this activity.
 */
package jp.co.ixvomex.solitaire.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.ranking.LeaderBoardActivity;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.ad.Ad;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.common.AppBean;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyListItem;

public class HiScoreActivity extends SolitaireBaseActivity {
    /**
     * Position of the displayed game in GameOptions' game list; onNextGame and onPrevGame wrap it
     * at both ends.
     */
    int gameIndex;
    Adprofit adprofit;
    /**
     * 0 selects the time list and 1 the point list; it is also the mode part of every preference
     * key and the list that removeScore edits.
     */
    int sortMode;
    FrameLayout adContainer;
    /**
     * Snapshot of PlayInformation's records keyed by game id. It is replaced only in onCreate and
     * after a statistics reset, so showStatistics reads this copy.
     */
    HashMap<String, PlayInformation.PlayInfoItem> playInfoMap;

    /**
     * Highlights the matching tab: button1 for mode 0 and button2 for any other mode.
     */
    private void setSortMode(int mode) {
        sortMode = mode;
        this.findViewById(R.id.button1).setSelected(mode == 0);
        this.findViewById(R.id.button2).setSelected(mode != 0);
    }

    private void showTimeScores() {
        setSortMode(0);
        showScoreList();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.hi_score);
        // A game id passed by the caller wins; without one, the game currently set in GameOptions
        // is shown.
        String currentGameId = getIntent().getStringExtra("gameId");
        if (null == currentGameId) {
            currentGameId = GameOptions.getInstance().currentGameId;
        }
        gameIndex = GameOptions.indexOfGameId(currentGameId);
        updateLayout(getResources().getConfiguration());
        playInfoMap = PlayInformation.getPlayInfoMap();
        // onResume runs next in the lifecycle and calls refreshAll, which sets the sort mode from
        // the game's kind again.
        showTimeScores();
    }

    public void onClickScoreTime(View view) {
        AppBean.playEffect("se_ok_s");
        showTimeScores();
    }

    public void onClickScorePoint(View view) {
        AppBean.playEffect("se_ok_s");
        setSortMode(1);
        showScoreList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAll();
        // onStartAd is found by name with no parameters and called through MyHelpers' reflective
        // helpers.
        MyHelpers.invokeMethod(this, MyHelpers.findMethod(this, "onStartAd", new Class[0]));
    }

    /**
     * Builds the banner and its container only once and reuses them on later resumes; onDestroy
     * clears both, so a new instance builds them again.
     */
    public void onStartAd() {
        if (adprofit == null) {
            adprofit = Ad.createBannerAd();
        }
        if (adContainer == null) {
            ViewGroup bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
            adContainer = Ad.addContentLayout(bannerContainer);
        }
        adprofit.displayAd(this, adContainer);
    }

    @Override
    public void onPause() {
        if (adprofit != null) {
            adprofit.pauseAds();
        }
        super.onPause();
    }

    /**
     * Moves to the next game, wrapping from the last index to 0; with 5 games, index 4 becomes 0.
     */
    public void onNextGame(View view) {
        AppBean.playEffect("se_ok_s");
        if (gameIndex < GameOptions.getGameIds().length - 1) {
            gameIndex += 1;
        } else {
            gameIndex = 0;
        }
        refreshAll();
    }

    /**
     * Mirrors onNextGame: index 0 wraps to the last index, length - 1.
     */
    public void onPrevGame(View view) {
        AppBean.playEffect("se_ok_s");
        if (gameIndex > 0) {
            gameIndex -= 1;
        } else {
            gameIndex = GameOptions.getGameIds().length - 1;
        }
        refreshAll();
    }

    /**
     * Makes the shown game current and starts it. If the selected id differs from the previous one
     * and pendingFlag is set, the playingInfo file is deleted before startNewGame; a null id
     * starts nothing.
     */
    public void onClickPlay(View view) {
        String origGame = GameOptions.getInstance().currentGameId;
        GameOptions.setCurrentGameByIndex(gameIndex);
        String selectedGameId = GameOptions.getInstance().currentGameId;
        if (selectedGameId != null) {
            if (!selectedGameId.equals(origGame) && GameOptions.getInstance().pendingFlag) {
                deleteFile("playingInfo");
            }
            startNewGame();
        }
    }

    /**
     * The order matters: showStatistics sets sortMode for the game, and showScoreList then reads
     * it.
     */
    private void refreshAll() {
        showStatistics();
        showScoreList();
    }

    /**
     * Fills the statistics rows for the game shown. Bonus games use four rows with money values;
     * other games use seven rows with streaks, points and averages. Rows 5 to 7 are hidden or
     * shown again to match, because the same views are reused when switching games. A game with no
     * record yet gets a fresh PlayInfoItem.
     */
    final void showStatistics() {
        MyListItem g = GameOptions.getGameItemByIndex(gameIndex);
        String gameId = g.getValue("game_id");
        // Bonus games default to the point list, and all other games to the time list.
        setSortMode(GameOptions.isBonusGame(gameId) ? 1 : 0);
        PlayInformation.PlayInfoItem pii = playInfoMap.get(gameId);
        if (pii == null) {
            pii = new PlayInformation.PlayInfoItem(gameId);
        }
        // The won percentage is a float division: 3 wins out of 4 games gives 75. With 0 games,
        // 0/0 gives NaN, which the int cast turns into 0, so the row reads "0 (0%)".
        if (GameOptions.isBonusGame(gameId)) {
            ((TextView) findViewById(R.id.statLabel1)).setText(R.string.hiscore_total_games);
            ((TextView) findViewById(R.id.statValue1)).setText(String.format("%d", pii.totalGames));
            ((TextView) findViewById(R.id.statLabel2)).setText(R.string.hiscore_total_won_games);
            ((TextView) findViewById(R.id.statValue2)).setText(String.format("%d (%d%%)", pii.wonGames, (int) ((float) pii.wonGames / pii.totalGames * 100.0F)));
            ((TextView) findViewById(R.id.statLabel3)).setText(R.string.hiscore_total_bonus2);
            // A negative amount puts the minus before the dollar sign, so -250 prints as "-$ 250
            // ".
            String money = pii.totalBonus < 0 ? String.format("-$ %d ", -pii.totalBonus) : String.format("$ %d ", pii.totalBonus);
            ((TextView) findViewById(R.id.statValue3)).setText(money);
            ((TextView) findViewById(R.id.statLabel4)).setText(R.string.hiscore_max_game_bonus);
            String money2 = pii.maxGameBonus < 0 ? String.format("-$ %d ", -pii.maxGameBonus) : String.format("$ %d ", pii.maxGameBonus);
            ((TextView) findViewById(R.id.statValue4)).setText(money2);
            // Hides the rows that only the non-bonus layout fills.
            findViewById(R.id.statDivider5).setVisibility(View.GONE);
            findViewById(R.id.statRow5).setVisibility(View.GONE);
            findViewById(R.id.statRow6).setVisibility(View.GONE);
            findViewById(R.id.statRow7).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.statLabel1)).setText(R.string.hiscore_total_games);
            ((TextView) findViewById(R.id.statValue1)).setText(String.format("%d", pii.totalGames));
            ((TextView) findViewById(R.id.statLabel2)).setText(R.string.hiscore_total_won_games);
            ((TextView) findViewById(R.id.statValue2)).setText(String.format("%d (%d%%)", pii.wonGames, (int) ((float) pii.wonGames / pii.totalGames * 100.0F)));
            ((TextView) findViewById(R.id.statLabel3)).setText(R.string.hiscore_consecutive_won_games);
            ((TextView) findViewById(R.id.statValue3)).setText(String.format("%d", pii.consecutiveWins));
            ((TextView) findViewById(R.id.statLabel4)).setText(R.string.hiscore_max_consecutive_won_games);
            ((TextView) findViewById(R.id.statValue4)).setText(String.format("%d", pii.maxConsecutiveWins));
            ((TextView) findViewById(R.id.statLabel5)).setText(R.string.hiscore_total_points);
            ((TextView) findViewById(R.id.statValue5)).setText(String.format("%d", pii.totalPoints));
            ((TextView) findViewById(R.id.statLabel6)).setText(R.string.hiscore_average_win_time);
            int averageTime = 0;
            if (pii.wonGames > 0) {
                // Both averages count won games only and stay 0 with no wins. The mm:ss format
                // reads the time as seconds, so an average of 754 shows as 12:34; the division is
                // integer, so fractions are dropped.
                averageTime = (int) (pii.totalWinTime / pii.wonGames);
            }
            ((TextView) findViewById(R.id.statValue6)).setText(String.format("%02d:%02d", averageTime / 60, averageTime % 60));
            ((TextView) findViewById(R.id.statLabel7)).setText(R.string.hiscore_average_score);
            int avgScore = 0;
            if (pii.wonGames > 0) {
                // Integer division: a total of 1000 over 3 wins shows 333.
                avgScore = (int) (pii.totalScore / pii.wonGames);
            }
            ((TextView) findViewById(R.id.statValue7)).setText(String.format("%d", avgScore));
            findViewById(R.id.statDivider5).setVisibility(View.VISIBLE);
            findViewById(R.id.statRow5).setVisibility(View.VISIBLE);
            findViewById(R.id.statRow6).setVisibility(View.VISIBLE);
            findViewById(R.id.statRow7).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row views for ranks 1 to 10. Index i matches list index i and preference slot i, and the
     * array length limits how many rows are drawn.
     */
    static private final int[] scoreTextIds = {R.id.hiscore01, R.id.hiscore02, R.id.hiscore03, R.id.hiscore04, R.id.hiscore05, R.id.hiscore06, R.id.hiscore07, R.id.hiscore08, R.id.hiscore09, R.id.hiscore10};
    static private final int[] nameTextIds = {R.id.hiscoreUser01, R.id.hiscoreUser02, R.id.hiscoreUser03, R.id.hiscoreUser04, R.id.hiscoreUser05, R.id.hiscoreUser06, R.id.hiscoreUser07, R.id.hiscoreUser08, R.id.hiscoreUser09, R.id.hiscoreUser10};

    // Drops the entry at the given rank and blanks the freed last slot.
    static void removeScore(HiScoreActivity activity, String gameId, int rank) {
        // Edits the list of the activity's current sortMode, which is the list the long-pressed
        // row was drawn from.
        ArrayList<String> lst = loadScores(gameId, activity.sortMode);
        lst.remove(rank);
        // saveScores writes only indices that exist in the list, so this blank overwrites the
        // freed last slot, and loadScores skips it. For example, [A,B,C] with rank 1 removed is
        // written as [A,C,""].
        lst.add("");
        saveScores(gameId, lst, activity.sortMode);
    }

    /**
     * Draws ten rows for the game and sortMode. Each entry is split at commas: bonus games show
     * the first token as money, point mode shows it as stored, and time mode shows it as mm:ss
     * (125 becomes 02:05). The second token, if present, goes to the name column. Only filled rows
     * get a long-press listener with their zero-based rank, and empty rows drop any listener left
     * from the previous game.
     */
    final void showScoreList() {
        MyListItem g = GameOptions.getGameItemByIndex(gameIndex);
        ((TextView) findViewById(R.id.gameName)).setText(g.getValue("game_name"));
        String gameId = g.getValue("game_id");
        ArrayList<String> lst = loadScores(gameId, sortMode);
        new StringBuilder("hiscore count ").append(lst.size());
        boolean bonusFlag = GameOptions.isBonusGame(gameId);
        // The instruction text shows only for non-bonus games.
        findViewById(R.id.hiScoreInstruction).setVisibility(bonusFlag ? View.GONE : View.VISIBLE);
        int size = lst.size();
        for (int rank = 0; rank < scoreTextIds.length; rank++) {
            TextView scoreTextView = (TextView) findViewById(scoreTextIds[rank]);
            TextView userTextView = (TextView) findViewById(nameTextIds[rank]);
            if (size > rank) {
                String[] tokens = lst.get(rank).split(",");
                if (bonusFlag) {
                    // A first token that is not a whole number throws NumberFormatException here.
                    int score = Integer.valueOf(tokens[0]);
                    scoreTextView.setText(score < 0 ? String.format("-$ %d ", -score) : String.format("$ %d ", score));
                } else {
                    if (sortMode == 1) {
                        scoreTextView.setText(tokens[0]);
                    } else {
                        int score = Integer.valueOf(tokens[0]);
                        scoreTextView.setText(String.format("%02d:%02d", score / 60, score % 60));
                    }
                }
                userTextView.setText(tokens.length > 1 ? tokens[1] : "");
                scoreTextView.setOnLongClickListener(new HiScoreActivity$1(this, rank));
            } else {
                scoreTextView.setText("");
                userTextView.setText("");
                scoreTextView.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Reads slots 0 to 9 in order and keeps the non-empty ones, so the result holds 0 to 10
     * entries with gaps closed up.
     */
    static ArrayList<String> loadScores(String gameId, int sortMode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext());
        ArrayList<String> scores = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            String str = prefs.getString(PlayInformation.hiScoreKey(gameId, i, sortMode), null);
            // blank entries mark removed slots
            if (str != null && str.length() > 0) {
                scores.add(str);
            }
        }
        return scores;
    }

    // Stores the time (ascending) and point (descending) score; returns the new rank for each, or null.
    static public String[] insertScores(String gameId, int score1, int score2) {
        // Pass 0 ranks score1 in the time list and pass 1 ranks score2 in the point list; index
        // follows the pass, so retval[q] holds that pass's rank as text.
        int[] scores = {score1, score2};
        int[] sorts = {0, 1};
        String[] retval = new String[2];
        int index = -1;
        for (int q = 0; q < 2; q++) {
            index++;
            ArrayList<String> lst = loadScores(gameId, sorts[q]);
            boolean ascendingFlag = sorts[q] == 0;
            String dateStr = MyHelpers.formatDate(new Date(), "yyyy/MM/dd");
            // The stored entry is "score,yyyy/MM/dd", so the date fills the column showScoreList
            // labels as the name.
            String data = String.format("%d,%s", scores[q], dateStr);
            int rank;
            int size = lst.size();
            if (size > 0) {
                boolean added = false;
                int p;
                for (p = 0; p < size; p++) {
                    int st = Integer.valueOf(lst.get(p).split(",")[0]);
                    // A tie goes in front of the existing equal score, so the newer entry ranks
                    // higher. For example, a time of 90 against [60,90,120] is inserted at index
                    // 1, giving rank 2.
                    if ((ascendingFlag && scores[q] <= st) || (!ascendingFlag && scores[q] >= st)) {
                        added = true;
                        lst.add(p, data);
                        break;
                    }
                }
                // A result worse than every entry is appended, giving rank size + 1.
                if (!added) {
                    p = lst.size();
                    lst.add(data);
                }
                rank = p + 1;
                // Trims the list back to ten entries. A result appended eleventh gets rank 11,
                // which is turned into -1 just below and never saved.
                for (int r = lst.size() - 1; r >= 10; r--) {
                    lst.remove(r);
                }
                if (rank > 10) {
                    rank = -1;
                }
            } else {
                lst.add(data);
                rank = 1;
            }
            // Only a ranked result is saved. Otherwise retval keeps null for that pass and its
            // preferences are left as they were.
            if (rank > 0) {
                new StringBuilder("hiscore count ").append(lst.size());
                saveScores(gameId, lst, sorts[q]);
                retval[index] = String.valueOf(rank);
            }
        }
        return retval;
    }

    /**
     * Writes list entry i to slot i and commits synchronously; slots past the list's end are not
     * touched.
     */
    private static void saveScores(String gameId, ArrayList<String> lst, int sortMode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < lst.size(); i++) {
            editor.putString(PlayInformation.hiScoreKey(gameId, i, sortMode), lst.get(i));
        }
        editor.commit();
    }

    /**
     * Removes all ten slots of both sort modes in one commit.
     */
    static void resetScores(String gameId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyHelpers.getContext()).edit();
        for (int i = 0; i < 10; i++) {
            editor.remove(PlayInformation.hiScoreKey(gameId, i, 1));
            editor.remove(PlayInformation.hiScoreKey(gameId, i, 0));
        }
        editor.commit();
    }

    /**
     * Puts the game's name into the confirmation text; HiScoreActivity$2 performs the reset once
     * it is confirmed.
     */
    public void onClickResetStatistics(View view) {
        AppBean.playEffect("se_ok_s");
        MyListItem g = GameOptions.getGameItemByIndex(gameIndex);
        MyHelpers.showConfirm(null, String.format(getResources().getString(R.string.reset_statistics_quiz), g.getValue("game_name")), new HiScoreActivity$2(this));
    }

    /**
     * Same flow as the statistics reset; HiScoreActivity$3 clears both score lists once confirmed.
     */
    public void onClickResetScores(View view) {
        AppBean.playEffect("se_ok_s");
        MyListItem g = GameOptions.getGameItemByIndex(gameIndex);
        MyHelpers.showConfirm(null, String.format(getResources().getString(R.string.reset_scores_quiz), g.getValue("game_name")), new HiScoreActivity$3(this));
    }

    @Override
    public void onDestroy() {
        if (adprofit != null) {
            adprofit.destroy();
            // Clearing both references makes onStartAd build a new banner and container if it runs
            // again.
            adprofit = null;
            adContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout(newConfig);
    }

    /**
     * Updates the status bar through the base class. On phones it then sets each listed panel's
     * width to the shorter screen side, so a 1080x1920 screen gets 1080-wide panels in either
     * orientation.
     */
    private void updateLayout(Configuration config) {
        MyBaseActivity.updateAdForOrientation(config.orientation);
        if (!MyHelpers.isTablet()) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            int[] viewIds = {R.id.statsLayout, R.id.statsLayout2, R.id.hiscores, R.id.scoreMenu, R.id.tableLayout1};
            for (int viewId : viewIds) {
                View view = findViewById(viewId);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = Math.min(display.getWidth(), display.getHeight());
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void onClickLeaderBoard(View view) {
        String gameId = GameOptions.getGameId(gameIndex);
        // The game's title is sent as the leaderboard id.
        String leaderBoardId = GameOptions.getGameTitle(gameId);
        AppBean.playEffect("se_ok_l");
        Intent intent = new Intent(this, LeaderBoardActivity.class);
        intent.putExtra("leaderBoardId", leaderBoardId);
        startActivity(intent);
    }
}
