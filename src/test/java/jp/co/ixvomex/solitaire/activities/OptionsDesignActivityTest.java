/*
 * Tests the design screen. Preset buttons store card, back, table, spot and bar colour choices;
 * custom images come through a document picker that reads from a content provider registered under
 * the media store authority; and themes not yet on the device are downloaded after a confirm
 * dialog. setUp registers the provider and turns randomBack off so that back choices are not
 * locked, and tearDown stops the download server if a test started one. A button counts as marked
 * when its child view tagged checkImage is visible.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import example.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

@RunWith(RobolectricTestRunner.class)
public class OptionsDesignActivityTest {
    /** Stands in for the device's media store: every image id is the file in {@link #path}. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Set by image() before each pick. Every query returns one row holding this path, so the
         * caller must ask for exactly one column, or addRow on the MatrixCursor throws
         * IllegalArgumentException.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    StandInServer server;

    @Before
    public void setUp() {
        MyHelpers.currentActivity = null;
        MyHelpers.appContext = RuntimeEnvironment.getApplication();
        new GameOptions(); // the first start's defaults, stored
        // Registering under MediaStore.AUTHORITY makes the picked document URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // randomBack is turned off because, while it is on, clicks on back choices are ignored, as
        // the first test shows.
        GameOptions.getInstance().randomBack = false;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
    }

    private static OptionsDesignActivity open() {
        OptionsDesignActivity a = Robolectric.buildActivity(OptionsDesignActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static boolean checked(Activity a, int id) {
        return a.findViewById(id).findViewWithTag("checkImage").getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachChoiceIsStoredAndMarked() {
        OptionsDesignActivity a = open();
        int[][] picks = {
            {R.id.basic_card_2_button}, {R.id.basic_card_back_3_button}, {R.id.basic_background_2_button},
            {R.id.basic_spot_3_button}, {R.id.infobar_background_4_button}, {R.id.toolbar_background_5_button},
        };
        // Each click must mark its own button at once, before the looper is idled.
        for (int[] p : picks) {
            a.findViewById(p[0]).performClick();
            assertTrue(checked(a, p[0]));
        }
        ShadowLooper.idleMainLooper();
        assertFalse(checked(a, R.id.infobar_background_1_button));
        // Most stored numbers are the button number minus one (card_2 gives 1, card_back_3 gives
        // 2, infobar_4 gives 3, toolbar_5 gives 4); the spot_3 button stores 1. The same values
        // must hold in the singleton and in a fresh GameOptions.
        for (GameOptions o : new GameOptions[] {GameOptions.getInstance(), new GameOptions()}) {
            assertEquals(1, o.card);
            assertEquals(2, o.cardBack);
            assertEquals(1, o.presetBackImage);
            assertEquals(1, o.presetBackImageLandscape);
            assertEquals(1, o.cardSpotNo);
            assertEquals(3, o.infobarColorNo);
            assertEquals(4, o.toolbarColorNo);
        }
        // The background tab shows design_tb, hides the scroll view and becomes the selected tab.
        a.onClickBackgroundBtn(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.design_tb).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.design_scroll).getVisibility());
        assertTrue(a.findViewById(R.id.design_background_tab).isSelected());

        // a random back locks the back and table choices
        ((View) a.findViewById(R.id.checkbox_random_back).getParent()).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.checkbox_random_back)).isChecked());
        assertTrue(new GameOptions().randomBack);
        // With randomBack on, clicking back 1 leaves cardBack at 2.
        a.findViewById(R.id.basic_card_back_1_button).performClick();
        assertEquals(2, GameOptions.getInstance().cardBack);
        // themes not yet on the device carry the download mark
        OptionsDesignActivity b = open();
        assertTrue(checked(b, R.id.basic_card_back_6_button));
        assertFalse(checked(b, R.id.basic_card_back_2_button));
    }

    /** A picture in the media store stand-in; an unreadable one is listed but not there. */
    private static void image(String name, boolean readable) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (readable) {
            // The file is written as a 120x180 red PNG in the cache folder; the unreadable case
            // skips this, so only its path exists.
            Bitmap b = Bitmap.createBitmap(120, 180, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        MediaStoreStandIn.path = f.getPath();
    }

    /** Opens the picker from the given button and answers it with a media document URI. */
    private static void pick(OptionsDesignActivity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, r.intent.getAction());
        assertEquals("image/*", r.intent.getType());
        // The encoded document id is not checked by the provider, which returns the same path for
        // any query.
        Uri doc = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // receiveResult delivers the picked URI to the screen's onActivityResult; the looper idle
        // lets the screen finish storing it.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(doc));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customCardBackAndBackgroundComeFromThePicker() throws Exception {
        OptionsDesignActivity a = open();
        // without the storage permission the picker waits for it
        a.findViewById(R.id.my_card_back_button).performClick();
        // The first click asks for READ_EXTERNAL_STORAGE instead of opening the picker. The picker
        // opens once the permission is granted and the result arrives with request code 901.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(901, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        image("photo.png", true);
        pick(a, R.id.my_card_back_button);
        // A custom back stores 12, copies the image into the private file my_cardback and marks
        // the custom panel.
        assertEquals(12, GameOptions.getInstance().cardBack);
        assertEquals("my_cardback", new GameOptions().cardBackImagePath);
        assertTrue(a.getFileStreamPath("my_cardback").exists());
        assertTrue(checked(a, R.id.my_card_back_panel));

        // One portrait pick stores both the portrait and the landscape image paths and marks the
        // landscape panel as well.
        pick(a, R.id.my_background_button_portrait);
        GameOptions o = new GameOptions();
        assertEquals(12, o.presetBackImage);
        assertEquals("my_back_p", o.backImagePath);
        assertEquals("my_back_l", o.backImagePathLandscape);
        assertTrue(checked(a, R.id.my_background_panel_landscape));
    }

    @Test
    public void aPickedImageThatCannotBeReadIsRefused() throws Exception {
        // The permission is granted before the screen opens, so the click goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OptionsDesignActivity a = open();
        int before = GameOptions.getInstance().cardBack;
        image("gone.png", false);
        // The file at the picked path does not exist, so an error dialog appears, cardBack stays
        // as it was and no private copy is left behind.
        pick(a, R.id.my_card_back_button);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.option_error_custom_image), shadowOf(d).getMessage().toString());
        assertEquals(before, GameOptions.getInstance().cardBack);
        assertFalse(a.getFileStreamPath("my_cardback").exists());
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), for the toast and the condition,
     * idling the looper so that results posted back from the download thread can run. The final
     * assert makes a timeout fail with the toast text that was actually shown.
     */
    private static void waitFor(String toast, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !(toast.equals(ShadowToast.getTextOfLatestToast()) && done.getAsBoolean()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMissingThemeIsDownloadedAfterConfirmation() throws Exception {
        // The server is started before the screen opens so that the download has something to
        // fetch; tearDown stops it.
        server = StandInServer.start();
        OptionsDesignActivity a = open();
        // Button 5 is back id 4, which is not on the device, so the click asks first and the file
        // does not exist yet.
        a.findViewById(R.id.basic_card_back_5_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.getFileStreamPath("card_back_4.png").exists());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a.getString(R.string.options_download_complete), () -> OptionsDesignActivity.isCardBackDownloaded(4));
        // The downloaded file must match card_back_0.png in the source assets byte for byte; the
        // path is relative to the directory the tests run from.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/card_common/card_back_0.png")),
                Files.readAllBytes(a.getFileStreamPath("card_back_4.png").toPath()));
        assertEquals(4, new GameOptions().cardBack);
        assertEquals("[4]", OptionsDesignActivity.getDownloadedCardBackIds().toString());
        assertTrue(checked(a, R.id.basic_card_back_5_button));
        // After the download, the new back is stored and marked and frameLayout goes back to GONE.
        assertEquals(View.GONE, a.findViewById(R.id.frameLayout).getVisibility());
    }

    @Test
    public void aFailedDownloadChangesNothing() throws Exception {
        OptionsDesignActivity a = open();	// the download server can't be reached
        int before = GameOptions.getInstance().cardBack;
        // Button 6 is back id 5; no server was started for this test.
        a.findViewById(R.id.basic_card_back_6_button).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is always true, so only the error toast is awaited; afterwards the back,
        // the downloaded set and frameLayout are all as they were.
        waitFor(a.getString(R.string.options_download_error), () -> true);
        assertEquals(before, GameOptions.getInstance().cardBack);
        assertFalse(OptionsDesignActivity.isCardBackDownloaded(5));
        assertEquals(View.GONE, a.findViewById(R.id.frameLayout).getVisibility());
    }
}
