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

import jp.co.ixvomex.solitaire.activities.ShareServer;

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
    ShareServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShareServer();
        LeaderBoardActivity.baseUrl = server.base;
    }

    @After
    public void tearDown() {
        server.server.stop(0);
        LeaderBoardActivity.baseUrl = null;
    }

    @Test
    public void boardPageTakesTheScoreOnceTheTermsAreAgreed() {
        Intent intent = new Intent().putExtra("leaderBoardId", "klondike").putExtra("score", "120")
                .putExtra("leaderBoardId2", "klondike_points").putExtra("score2", "35")
                .putExtra("uuid", "u-1").putExtra("noPlay", true);
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get();
        WebView web = board.findViewById(R.id.term_web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        Uri page = Uri.parse(shadowWeb.getLastLoadedUrl());
        assertEquals(server.base + "leaderboard", page.buildUpon().clearQuery().build().toString());
        assertEquals("0", page.getQueryParameter("agreed"));
        assertEquals("klondike", page.getQueryParameter("id"));
        assertEquals("1", page.getQueryParameter("noPlay"));
        assertEquals(null, page.getQueryParameter("score"));
        assertFalse(LeaderBoardActivity.isAgreementGiven());

        // The terms page's agree link records the agreement and reloads the board with the score.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "ranking:agree"));
        assertTrue(LeaderBoardActivity.isAgreementGiven());
        page = Uri.parse(shadowWeb.getLastLoadedUrl());
        assertEquals("1", page.getQueryParameter("agreed"));
        assertEquals("120", page.getQueryParameter("score"));
        assertEquals("klondike_points", page.getQueryParameter("id2"));
        assertEquals("35", page.getQueryParameter("score2"));
        assertEquals("u-1", page.getQueryParameter("uuid"));
    }

    @Test
    public void submitScoreReportsTheRanks() throws Exception {
        AtomicReference<Message> result = new AtomicReference<>();
        LeaderBoardActivity.submitScore("klondike", "95", "klondike_points", "40", msg -> {
            result.set(Message.obtain(msg));
            return true;
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, result.get().arg1);
        assertEquals(2, result.get().arg2);
        String body = server.submissions.get(0);
        assertTrue(body, body.contains("id=klondike&score=95&id2=klondike_points&score2=40"));
        assertTrue(body.contains("user=" + LeaderBoardActivity.userId()));
    }
}
