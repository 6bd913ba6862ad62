/*
 * Checks three services through a real InfoActivity: ReviewAlert's counted prompt,
 * MyNotificationCenter's receivers that are called by reflection and tied to the life of a screen,
 * and the declared MyBackupAgent with its helper set. The backup test reads the agent's dispatcher
 * fields by reflection to see which file and which preference groups it covers.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.cardgame.PlayInformation;
import jp.co.ixvomex.solitaire.manager.MyBackupAgent;
import jp.co.ixvomex.solitaire.util.MyHelpers;
import jp.co.ixvomex.solitaire.util.MyNotificationCenter;
import jp.co.ixvomex.solitaire.util.ReviewAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The review prompt, in-app notifications and the backup agent, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InfoServicesTest {

    @Test
    public void reviewPromptShowsOnTheFifthCallAndOpensTheMarket() {
        InfoActivity host = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The first four calls only count and show nothing; the fifth shows a list dialog with
        // four items.
        for (int i = 0; i < 4; i++) {
            assertFalse(ReviewAlert.showIfNeeded(host));
        }
        assertTrue(ReviewAlert.showIfNeeded(host));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(host.getString(R.string.review_alert_title), shadowOf(dialog).getTitle().toString());
        ListView items = dialog.getListView();
        int[] ids = {R.string.review_alert_review, R.string.review_alert_rate, R.string.review_alert_never, R.string.review_alert_later};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(host.getString(ids[i]), items.getAdapter().getItem(i));
        }
        // Item 0 opens the market page. After that the prompt does not come back in six more
        // calls.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("market://details?id=jp.co.ixvomex.solitaire", shadowOf(host).getNextStartedActivity().getDataString());
        for (int i = 0; i < 6; i++) {
            assertFalse(ReviewAlert.showIfNeeded(host));
        }
    }

    /**
     * receive is static, so Method.invoke ignores the screen passed with it; this field is the
     * only sign that a delivery took place.
     */
    public static String received;

    public static void receive(Object arg) {
        received = (String) arg;
    }

    @Test
    public void notificationsReachReceiversUntilTheirScreenCloses() throws Exception {
        ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class).setup();
        MyNotificationCenter center = MyNotificationCenter.getInstance();
        // The receiver is registered against the screen. Once the screen has been destroyed, posts
        // no longer reach it, so received keeps "tap" and not "late".
        center.addReceiver(c.get(), InfoServicesTest.class.getMethod("receive", Object.class), "singleTapBack");
        center.postNotification("singleTapBack", "tap");
        assertEquals("tap", received);
        c.pause().stop().destroy();
        center.postNotification("singleTapBack", "late");
        assertEquals("tap", received);
    }

    @Test
    public void backupAgentIsDeclaredAndCoversThePlayRecordsAndPreferences() {
        Activity host = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(MyBackupAgent.class.getName(), host.getApplicationInfo().backupAgentName);
        PlayInformation.recordResult("0", 100, 50, true, 80);
        // A play record and a preference are written first, so the backed-up file and the
        // preference XML exist on disk.
        MyHelpers.getPreferences().edit().putString("options_current_game_id", "1").commit();

        MyBackupAgent agent = BackupAgentController.of(new MyBackupAgent()).create().get();
        // The agent's private fields are read by reflection. The key order shows the file helper
        // first and the preference helper second.
        Map<String, Object> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
        assertEquals("[appFile, appPref]", helpers.keySet().toString());
        String[] files = ReflectionHelpers.getField(helpers.get("appFile"), "mFiles");
        assertEquals(1, files.length);
        assertTrue(new File(agent.getFilesDir(), files[0]).exists());
        // The second preference group must name the XML file that holds the app's preferences; if
        // it does not, the failure message lists every group.
        String[] prefs = ReflectionHelpers.getField(helpers.get("appPref"), "mPrefGroups");
        assertTrue(Arrays.asList(prefs).toString(),
                new File(agent.getDataDir(), "shared_prefs/" + prefs[1] + ".xml").exists());
    }
}
