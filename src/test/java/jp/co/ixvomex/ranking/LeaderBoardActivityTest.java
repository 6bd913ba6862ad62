/*
 * Tests LeaderBoardActivity's board page and score submission against the server from
 * StandInServer, which is started and stopped around each test. The activity reads leaderboard
 * ids, scores, a uuid and a noPlay flag from its intent, and loads the board into term_web_view
 * without the score until the terms are agreed. Once the page's agree link is handled, it reloads
 * with every value. submitScore sends results for two boards and reports the ranks through a
 * Handler callback.
 */
package jp.co.ixvomex.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;

import example.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LeaderBoardActivityTest {
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void boardPageTakesTheScoreOnceTheTermsAreAgreed() {
        Intent intent = new Intent().putExtra("leaderBoardId", "klondike").putExtra("score", "120")
                .putExtra("leaderBoardId2", "klondike_points").putExtra("score2", "35")
                .putExtra("uuid", "u-1").putExtra("noPlay", true);
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get();
        WebView web = board.findViewById(R.id.term_web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        // Clearing the query lets the page's base address be compared apart from its parameters.
        Uri page = Uri.parse(shadowWeb.getLastLoadedUrl());
        assertEquals("http://apps.example/ranking/leaderboard", page.buildUpon().clearQuery().build().toString());
        assertEquals("0", page.getQueryParameter("agreed"));
        assertEquals("klondike", page.getQueryParameter("id"));
        assertEquals("1", page.getQueryParameter("noPlay"));
        // Before agreement the score is left out of the query.
        assertEquals(null, page.getQueryParameter("score"));
        assertFalse(LeaderBoardActivity.isAgreementGiven());

        // The terms page's agree link records the agreement and reloads the board with the score.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "ranking:agree"));
        assertTrue(LeaderBoardActivity.isAgreementGiven());
        page = Uri.parse(shadowWeb.getLastLoadedUrl());
        assertEquals("1", page.getQueryParameter("agreed"));
        // After agreement the reload also carries the second board's id as id2, both scores and
        // the uuid.
        assertEquals("120", page.getQueryParameter("score"));
        assertEquals("klondike_points", page.getQueryParameter("id2"));
        assertEquals("35", page.getQueryParameter("score2"));
        assertEquals("u-1", page.getQueryParameter("uuid"));
    }

    /**
     * Waits up to 100 passes of 50 ms, about 5 s, running main-looper work on each pass. It copies
     * the Message with obtain because the original can be recycled once the callback returns.
     */
    static Message submit(String time, String points) throws Exception {
        AtomicReference<Message> result = new AtomicReference<>();
        LeaderBoardActivity.submitScore("klondike", time, "klondike_points", points, msg -> {
            result.set(Message.obtain(msg));
            return true;
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void submitScoreReportsTheRanks() throws Exception {
        submit("95", "40");
        Message ranks = submit("100", "50");	// slower than the first, more points
        // arg1 holds the first board's rank and arg2 the second's: a time of 100 is expected to
        // rank 2nd behind 95, and 50 points to rank 1st over 40.
        assertEquals(2, ranks.arg1);
        assertEquals(1, ranks.arg2);
    }
}
