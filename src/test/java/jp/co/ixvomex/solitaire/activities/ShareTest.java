/*
 * Checks the three share paths that InfoActivity offers: each share call only records the intent
 * it starts, and the test builds the started activity from that intent itself. Network work runs
 * against the server that StandInServer.start() returns, started once for the class, with
 * AsyncTask background work forced inline so that idling the main looper completes a whole
 * request. Each test begins logged out, because setUp clears the static Facebook session and
 * cached user name before the host activity is built. Facebook is checked through post, logout and
 * offline posting; Twitter through sign-in, tweeting, a refused duplicate and logout; LINE through
 * installed and not installed.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.Session;

import example.StandInServer;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.ixvomex.solitaire.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareTest {
    /**
     * Shared by every test in the class; stopped only after the last one.
     */
    static StandInServer server;
    InfoActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        // The background part of each AsyncTask now runs on the calling thread, so its result is
        // already posted to the main looper when idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both values are static and outlive an activity, so without this reset a login from one
        // test would carry into the next.
        Session.setActiveSession(null);
        FacebookActivity.facebookUserName = null;
        host = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a dialog shown from a posted task exists, presses its positive button, then
     * idles again to run whatever the click posted.
     */
    static void confirm() {
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void facebookLogsInPostsAndLogsOut() {
        host.shareOnFacebook("Won Klondike");
        Intent start = shadowOf(host).getNextStartedActivity();
        FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, start).setup().get();
        idle();
        // The expected name comes from the JVM's user.name property, so it differs from machine to
        // machine.
        assertEquals("@" + System.getProperty("user.name"), fb.userNameView.getText().toString());
        assertTrue(fb.postButton.isEnabled());
        assertEquals("Won Klondike", fb.messageInput.getText().toString());

        fb.postButton.performClick();
        idle();
        assertEquals(fb.getString(R.string.facebook_post_feed_success_dialog_message), ShadowToast.getTextOfLatestToast());
        // Exactly one entry is expected under this tag; the offline check below counts on the
        // number staying at one.
        assertEquals("me/feed: Won Klondike", ShadowLog.getLogsForTag("Facebook").get(0).msg);
        assertTrue(fb.isFinishing());

        // Built from the same intent while the session is still open, so the button logs out after
        // the confirm dialog.
        FacebookActivity again = Robolectric.buildActivity(FacebookActivity.class, start).setup().get();
        again.authButton.performClick();
        confirm();
        assertTrue(Session.getActiveSession().isClosed());
        assertTrue(again.isFinishing());

        // Offline, the post is not tried.
        fb = Robolectric.buildActivity(FacebookActivity.class, start).setup().get();
        idle();
        // With no active network info the activity sees no connection, and the log count staying
        // at 1 shows no request was sent.
        shadowOf((ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fb.postButton.performClick();
        idle();
        assertEquals(fb.getString(R.string.pro_nonetwork_dialog_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());
    }

    @Test
    public void twitterSignsInTweetsIsRefusedAndLogsOut() throws Exception {
        String text = "Cleared Klondike in 3:05";
        host.shareOnTwitter(text);
        Intent start = shadowOf(host).getNextStartedActivity();
        ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class, start).setup();
        TwitterActivity tw = controller.get();
        TextView remaining = tw.findViewById(R.id.tweet_remaining);
        // The text is 24 characters, so the counter shows 140 - 24 = 116.
        assertEquals(String.valueOf(140 - text.length()), remaining.getText().toString());
        tw.tweetEditText.setText(text + new String(new char[120]).replace('\0', '!'));
        // 24 + 120 = 144 characters, 4 over the limit, shown as "-4".
        assertEquals("-" + (text.length() - 20), remaining.getText().toString());
        tw.tweetEditText.setText(text);

        // Not signed in: a request token, then the authorization page in the browser.
        idle();
        Intent browse = shadowOf(tw).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The authorization URL is taken from a system property, so the check follows wherever
        // twitter4j has been pointed.
        assertTrue(browse.getDataString().startsWith(System.getProperty("twitter4j.oauth.authorizationURL") + "?oauth_token="));
        HttpURLConnection page = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
        // The page's redirect is read rather than followed: its Location header carries the
        // callback URI that the app must receive.
        page.setInstanceFollowRedirects(false);
        Uri callback = Uri.parse(page.getHeaderField("Location"));
        Intent view = new Intent(Intent.ACTION_VIEW, callback);
        // Proves the manifest routes the callback URI to OAuthActivity before it is opened by
        // hand.
        assertEquals(OAuthActivity.class.getName(), tw.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, view).setup().get();
        idle();
        assertTrue(oauth.isFinishing());
        SharedPreferences prefs = tw.getSharedPreferences("t4jdata", Context.MODE_PRIVATE);
        assertEquals("tester", prefs.getString("user_name", null));

        // The signed-in name only appears after a pause and resume of the still-open screen.
        controller.pause().resume();
        assertEquals("@tester", ((TextView) tw.findViewById(R.id.label_user)).getText().toString());
        tw.sendButton.performClick();
        idle();
        assertEquals(tw.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(tw.isFinishing());

        // The same tweet again: the server refuses it and the screen stays open.
        TwitterActivity again = Robolectric.buildActivity(TwitterActivity.class, start).setup().get();
        again.sendButton.performClick();
        idle();
        assertEquals(tw.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        again.authButton.performClick();
        confirm();
        assertFalse(TwitterActivity.isLoggedIn(again));
    }

    @Test
    public void lineOpensWithTheTextOnlyWhenInstalled() {
        // Nothing is registered for the LINE scheme yet, so a not-installed alert is expected
        // instead of a started activity.
        host.shareOnLine("a b&c");
        idle();
        assertEquals(host.getString(R.string.alert_share_line_not_install),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        // Registering the activity and a view filter for the "line" scheme makes intent resolution
        // find an installed app.
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.Share");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(line);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("line");
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(line, filter);
        host.shareOnLine("a b&c");
        // The message is URL-encoded into the path: the space becomes "+" and "&" becomes "%26".
        assertEquals("line://msg/text/a+b%26c", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
