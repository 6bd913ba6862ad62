/*
 * Tests the high-score screen and the static score store behind it. insertScores ranks a time and
 * points entry in two tables of at most ten rows, loadScores returns the rows of one table as
 * comma-separated strings, and the screen shows, sorts, deletes and resets them behind confirm
 * dialogs. The @Before step wipes the scores and statistics of every game and points MyHelpers at
 * the test application, so each test starts from empty tables. The helpers open the activity and
 * idle the main looper so that work the screen posts is done before the asserts.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import jp.co.ixvomex.ranking.LeaderBoardActivity;
import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

@RunWith(RobolectricTestRunner.class)
public class HiScoreActivityTest {
    /**
     * Game ids as GameOptions knows them; "119" is the game whose statistics page shows money
     * rows, as the last test checks.
     */
    static final String GAME = "0";
    static final String CASINO = "119";

    @Before
    public void clean() {
        // currentActivity is cleared and appContext is set before any store call, so the static
        // helpers can reach storage without a running screen.
        MyHelpers.currentActivity = null;
        MyHelpers.appContext = RuntimeEnvironment.getApplication();
        // Every id is reset, not only GAME, because some tests touch other games, such as the
        // wrap-around test and the casino test.
        for (String id : GameOptions.getGameIds()) {
            PlayInformation.resetStatistics(id);
            HiScoreActivity.resetScores(id);
        }
    }

    private HiScoreActivity open(String gameId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HiScoreActivity.class).putExtra("gameId", gameId);
        ActivityController<HiScoreActivity> c = Robolectric.buildActivity(HiScoreActivity.class, i).setup();
        // setup() takes the activity through create, start and resume; idling the looper then runs
        // anything it posted, such as filling the rows.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static String text(HiScoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each row from loadScores starts with the value it is sorted by: seconds in mode 0 and points
     * in mode 1, as the assertions below read them.
     */
    private static ArrayList<String> firstFields(String gameId, int sortMode) {
        ArrayList<String> out = new ArrayList<String>();
        for (String s : HiScoreActivity.loadScores(gameId, sortMode)) {
            out.add(s.split(",")[0]);
        }
        return out;
    }

    /**
     * The first idle makes sure the dialog that the handler posted is showing; the idle after the
     * click lets the screen refresh before the caller asserts.
     */
    private static void confirm() {
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scoresAreRankedByTimeAndByPointsAndATieGoesFirst() {
        // insertScores returns the rank in the time table, then the rank in the points table, as
        // strings. 120s/500 ranks 1 and 1 in empty tables; 90s/300 is faster, so rank 1 by time,
        // but lower, so rank 2 by points.
        assertArrayEquals(new String[] {"1", "1"}, HiScoreActivity.insertScores(GAME, 120, 500));
        assertArrayEquals(new String[] {"1", "2"}, HiScoreActivity.insertScores(GAME, 90, 300));
        // 150s/700 is the slowest of three, so rank 3 by time, and the highest, so rank 1 by
        // points.
        assertArrayEquals(new String[] {"3", "1"}, HiScoreActivity.insertScores(GAME, 150, 700));
        // a tie ranks before the equal entry already stored
        assertArrayEquals(new String[] {"2", "2"}, HiScoreActivity.insertScores(GAME, 120, 500));
        assertEquals("[90, 120, 120, 150]", firstFields(GAME, 0).toString());
        assertEquals("[700, 500, 500, 300]", firstFields(GAME, 1).toString());
    }

    @Test
    public void aFullTableDropsTheWorstScore() {
        // Ten entries fill both tables: times 100 to 109 and points 1000 down to 991.
        for (int i = 0; i < 10; i++) {
            HiScoreActivity.insertScores(GAME, 100 + i, 1000 - i);
        }
        // 200s and 1 point would come eleventh in both tables, so the entry is not stored and both
        // ranks come back null.
        String[] ranks = HiScoreActivity.insertScores(GAME, 200, 1);
        assertNull(ranks[0]);
        assertNull(ranks[1]);
        assertEquals(10, firstFields(GAME, 0).size());
        // 50s/2000 tops both tables and pushes out 109s and 991 points, so the tenth entries
        // become 108s and 992 points.
        assertArrayEquals(new String[] {"1", "1"}, HiScoreActivity.insertScores(GAME, 50, 2000));
        ArrayList<String> times = firstFields(GAME, 0);
        assertEquals(10, times.size());
        assertEquals("50", times.get(0));
        assertEquals("108", times.get(9));
        assertEquals("992", firstFields(GAME, 1).get(9));
    }

    @Test
    public void listShowsTheRankedScoresAndSortsByTimeOrPoints() {
        HiScoreActivity.insertScores(GAME, 125, 300);
        HiScoreActivity.insertScores(GAME, 90, 200);
        HiScoreActivity a = open(GAME);
        assertEquals(GameOptions.getGameItem(GAME).getValue("game_name"), text(a, R.id.gameName));
        assertTrue(a.findViewById(R.id.button1).isSelected());
        // Times are shown as mm:ss: 90s gives 01:30 and 125s gives 02:05. Rows with no score are
        // left empty.
        assertEquals("01:30", text(a, R.id.hiscore01));
        assertEquals("02:05", text(a, R.id.hiscore02));
        assertEquals("", text(a, R.id.hiscore03));
        // button2 switches the list to points order and becomes the selected tab; button1 switches
        // back to time order.
        a.findViewById(R.id.button2).performClick();
        assertTrue(a.findViewById(R.id.button2).isSelected());
        assertEquals("300", text(a, R.id.hiscore01));
        assertEquals("200", text(a, R.id.hiscore02));
        a.findViewById(R.id.button1).performClick();
        assertEquals("01:30", text(a, R.id.hiscore01));
    }

    @Test
    public void nextAndPreviousGameWrapAround() {
        String[] ids = GameOptions.getGameIds();
        HiScoreActivity a = open(ids[0]);
        // Previous from the first id wraps round to the last id, and next from there wraps back to
        // the first.
        a.onPrevGame(null);
        assertEquals(GameOptions.getGameItem(ids[ids.length - 1]).getValue("game_name"), text(a, R.id.gameName));
        a.onNextGame(null);
        assertEquals(GameOptions.getGameItem(ids[0]).getValue("game_name"), text(a, R.id.gameName));
        a.onNextGame(null);
        assertEquals(GameOptions.getGameItem(ids[1]).getValue("game_name"), text(a, R.id.gameName));
    }

    @Test
    public void playStartsTheShownGame() {
        // The current game starts as "0". Playing from game "1"'s page must switch the current
        // game to "1" and pass that id to the play screen.
        GameOptions.setCurrentGame(GAME);
        HiScoreActivity a = open("1");
        a.onClickPlay(null);
        assertEquals("1", GameOptions.getInstance().currentGameId);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaySolitaireActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("gameId"));
    }

    @Test
    public void resetScoresAndResetStatisticsAskFirst() {
        HiScoreActivity.insertScores(GAME, 100, 100);
        PlayInformation.recordResult(GAME, 100, 100, true, 80);
        HiScoreActivity a = open(GAME);
        // The reset waits for confirmation: after the looper idles, the row still shows 01:40
        // (100s).
        a.onClickResetScores(null);
        ShadowLooper.idleMainLooper();
        assertEquals("01:40", text(a, R.id.hiscore01));
        confirm();
        assertEquals("", text(a, R.id.hiscore01));
        assertTrue(HiScoreActivity.loadScores(GAME, 1).isEmpty());

        assertEquals("1", text(a, R.id.statValue1));
        // Resetting statistics also asks first; the played count stays 1 until the dialog is
        // confirmed.
        a.onClickResetStatistics(null);
        ShadowLooper.idleMainLooper();
        assertEquals("1", text(a, R.id.statValue1));
        confirm();
        assertEquals("0", text(a, R.id.statValue1));
        // After the reset the game has no PlayInformation entry at all, not an entry of zeros.
        assertNull(PlayInformation.getItem(GAME));
    }

    @Test
    public void longPressOnARowDeletesThatRank() {
        HiScoreActivity.insertScores(GAME, 60, 10);
        HiScoreActivity.insertScores(GAME, 70, 20);
        HiScoreActivity.insertScores(GAME, 80, 30);
        HiScoreActivity a = open(GAME);
        // A long press on row 2 asks to delete rank 2 (70s). After the confirm, the rows below
        // move up and the stored table shrinks to two rows.
        assertTrue(a.findViewById(R.id.hiscore02).performLongClick());
        confirm();
        assertEquals("01:00", text(a, R.id.hiscore01));
        assertEquals("01:20", text(a, R.id.hiscore02));
        assertEquals("", text(a, R.id.hiscore03));
        assertEquals("[60, 80]", firstFields(GAME, 0).toString());
        // an empty row has nothing to delete
        assertFalse(a.findViewById(R.id.hiscore03).performLongClick());
    }

    @Test
    public void leaderBoardOpensWithTheGamesBoard() {
        HiScoreActivity a = open(GAME);
        a.onClickLeaderBoard(null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LeaderBoardActivity.class.getName(), next.getComponent().getClassName());
        // The leaderboard id passed on is the game's title from GameOptions.
        assertEquals(GameOptions.getGameTitle(GAME), next.getStringExtra("leaderBoardId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aWonGameEntersTheTablesAndTheStatistics() {
        // A game is played through the play screen. With clearAnime off, startClear and one looper
        // idle are enough for the win to reach both tables, as the asserts show.
        PlaySolitaireActivity play = PlaySolitaireActivityTest.playFromHome(0);
        GameOptions.getInstance().clearAnime = false;
        play.game.startClear();
        ShadowLooper.idleMainLooper();
        ArrayList<String> times = firstFields(GAME, 0);
        assertEquals(1, times.size());
        assertEquals(1, firstFields(GAME, 1).size());
        HiScoreActivity a = open(GAME);
        int t = Integer.parseInt(times.get(0));
        // The stored time is not fixed, so the expected text is built the same mm:ss way; for
        // example 75s gives 01:15.
        assertEquals(String.format("%02d:%02d", t / 60, t % 60), text(a, R.id.hiscore01));
        assertEquals("1", text(a, R.id.statValue1));
        assertEquals("1 (100%)", text(a, R.id.statValue2));
    }

    @Test
    public void statisticsShowWhatPlayInformationKeeps() {
        // Two wins out of three games show as 66%, with the fraction dropped. statValue6 and
        // statValue7 count won games only: (100+142)/2 = 121s shows as 02:01, and (40+60)/2 = 50
        // points.
        PlayInformation.recordResult(GAME, 100, 40, true, 90);
        PlayInformation.recordResult(GAME, 50, 10, false, 30);
        PlayInformation.recordResult(GAME, 142, 60, true, 95);
        HiScoreActivity a = open(GAME);
        assertEquals("3", text(a, R.id.statValue1));
        assertEquals("2 (66%)", text(a, R.id.statValue2));
        assertEquals("1", text(a, R.id.statValue3));
        assertEquals("1", text(a, R.id.statValue4));
        assertEquals("02:01", text(a, R.id.statValue6));
        assertEquals("50", text(a, R.id.statValue7));
        assertEquals(View.VISIBLE, a.findViewById(R.id.statRow7).getVisibility());

        // casino: winnings (negative shown before the dollar sign) and the best game
        PlayInformation.recordResult(CASINO, 100, -25, false, 0);
        // On the casino page the negative total shows its minus sign before the dollar sign, and
        // the best game shows the 30 given to recordScores. Row 5 and the instruction line are
        // hidden.
        PlayInformation.recordScores(CASINO, 30, -52);
        HiScoreActivity c = open(CASINO);
        assertEquals(a.getString(R.string.hiscore_total_bonus2), text(c, R.id.statLabel3));
        assertEquals("-$ 25 ", text(c, R.id.statValue3));
        assertEquals("$ 30 ", text(c, R.id.statValue4));
        assertEquals(View.GONE, c.findViewById(R.id.statRow5).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.hiScoreInstruction).getVisibility());
    }
}
