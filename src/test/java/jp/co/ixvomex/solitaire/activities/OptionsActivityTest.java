/*
 * Drives the options screen and its sub pages. A click on a row's parent view flips a check box or
 * opens a choice dialog or an OptionSubActivity, and the screen writes the choice into the
 * GameOptions singleton and into storage, where a newly built GameOptions reads it back. Each test
 * therefore checks three places: the widget, GameOptions.getInstance() and a fresh GameOptions,
 * and it reopens the screen to check the shown label. The tab test checks that moving between the
 * options and design screens finishes the current screen, records the selected tab and carries the
 * fromPlay extra.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.ixvomex.solitaire.R;
import jp.co.ixvomex.solitaire.common.GameOptions;
import jp.co.ixvomex.solitaire.util.MyHelpers;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    @Before
    public void context() {
        // The static helpers need appContext set, and no current activity, before GameOptions
        // touches storage.
        MyHelpers.currentActivity = null;
        MyHelpers.appContext = RuntimeEnvironment.getApplication();
        new GameOptions(); // the first start's defaults, stored
    }

    private static OptionsActivity open() {
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Reads a public field by name, so the row tables can name options as strings. getField sees
     * only public fields, so a renamed field throws NoSuchFieldException.
     */
    private static Object field(GameOptions o, String name) throws Exception {
        return GameOptions.class.getField(name).get(o);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each toggle row flips its box, the option and the stored value that a new GameOptions reads. */
    @Test
    public void toggleRowsStoreTheirChoice() throws Exception {
        // Each pair links a row's check box id to the GameOptions field that the box controls.
        Object[][] rows = {
            {R.id.options_back_key_undo_c, "backKeyUndo"}, {R.id.options_auto_move_c, "autoAlignmentCard"},
            {R.id.options_drag_highlight_c, "dragHighlight"}, {R.id.options_auto_open_stock_c, "autoOpenStock"},
            {R.id.options_auto_clear_c, "autoClear"}, {R.id.options_stock_info_c, "infoMode"},
            {R.id.options_statusbar_c, "noStatusBar"}, {R.id.options_winning_mark_c, "scoreWinningMark"},
            {R.id.options_score_point_c, "scorePoint"}, {R.id.options_score_moves_c, "scoreMoves"},
            {R.id.options_score_time_c, "scoreTime"},
        };
        OptionsActivity a = open();
        boolean[] now = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            CheckBox box = (CheckBox) a.findViewById((Integer) rows[i][0]);
            // The expected state is the opposite of what the box shows now, so the test holds
            // whatever the defaults are.
            now[i] = !box.isChecked();
            ((View) box.getParent()).performClick();
            assertEquals((String) rows[i][1], now[i], box.isChecked());
        }
        // This GameOptions is built after all the clicks, so it reflects only what was stored.
        GameOptions stored = new GameOptions();
        OptionsActivity again = open();
        for (int i = 0; i < rows.length; i++) {
            String name = (String) rows[i][1];
            for (GameOptions o : new GameOptions[] {GameOptions.getInstance(), stored}) {
                Object v = field(o, name);
                // Two fields are not plain booleans: infoMode is an int where 1 means checked, and
                // noStatusBar is inverted, so a checked box means the status bar is shown.
                boolean shown = name.equals("infoMode") ? v.equals(1) : name.equals("noStatusBar") ? !(Boolean) v : (Boolean) v;
                assertEquals(name, now[i], shown);
            }
            assertEquals(name, now[i], ((CheckBox) again.findViewById((Integer) rows[i][0])).isChecked());
        }
        // the screens follow the status bar option
        boolean hidden = GameOptions.getInstance().noStatusBar;
        // Passing the current configuration makes the screen apply its window flags again;
        // FLAG_FULLSCREEN is expected exactly when noStatusBar is true.
        again.onConfigurationChanged(again.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        int flags = again.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(hidden, flags != 0);
    }

    /** Each dialog row stores the picked item and shows its label. */
    @Test
    public void dialogRowsStoreThePickedItem() throws Exception {
        // Each row holds the row id, the item index to click, the label array, the field name and
        // the expected stored value. The stored value is not always the index: orientation item 2
        // stores 3, toolbar item 1 stores true and autoRegistRanking item 1 stores false.
        Object[][] rows = {
            {R.id.options_stock_locate_d, 0, R.array.stock_locate_items, "stockLocate", 0},
            {R.id.options_orientation_mode_d, 2, R.array.orientation_mode_items, "deviceOrientation", 3},
            {R.id.options_toolbar_mode_d, 1, R.array.labels_toolbar_mode_items, "miniToolbar", true},
            {R.id.options_toolbar_portrait_d, 0, R.array.labels_toolbar_portrait_items, "topToolbar", true},
            {R.id.options_toolbar_landscape_d, 1, R.array.labels_toolbar_landscape_items, "rightToolbar", true},
            {R.id.options_card_size_d, 1, R.array.labels_card_size_items, "cardSize", 1},
            {R.id.options_marginMode_d, 1, R.array.labels_margin_mode_items, "marginMode", 1},
            {R.id.options_autoRegistRanking_d, 1, R.array.labels_autoRegistRanking_items, "autoRegistRanking", false},
        };
        OptionsActivity a = open();
        for (Object[] r : rows) {
            ((View) a.findViewById((Integer) r[0]).getParent()).performClick();
            // The latest dialog is the one that the row click just opened.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem((Integer) r[1]);
            // The label shown on the row must be the entry at the picked index in the row's string
            // array.
            String label = a.getResources().getStringArray((Integer) r[2])[(Integer) r[1]];
            assertEquals(label, text(a, (Integer) r[0]));
            assertEquals((String) r[3], r[4], field(GameOptions.getInstance(), (String) r[3]));
            assertEquals((String) r[3], r[4], field(new GameOptions(), (String) r[3]));
        }
    }

    /**
     * Reads the intent that the options screen just started, builds the sub page from it, and
     * checks that the naviTitle extra reaches the page's title bar.
     */
    private OptionSubActivity sub(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(OptionSubActivity.class.getName(), i.getComponent().getClassName());
        OptionSubActivity s = Robolectric.buildActivity(OptionSubActivity.class, i).setup().get();
        assertEquals(i.getStringExtra("naviTitle"), text(s, R.id.our_navi_name));
        return s;
    }

    /**
     * Picks a choice by clicking its row, which is the parent of the check box.
     */
    private static void pick(Activity s, int boxId) {
        ((View) s.findViewById(boxId).getParent()).performClick();
        assertTrue(((CheckBox) s.findViewById(boxId)).isChecked());
    }

    /** The sub pages (layouts, waste, toolbar, ad mode, winning deals) store their choice; the list shows it. */
    @Test
    public void subPagesStoreTheirChoice() {
        OptionsActivity a = open();
        a.onLayoutPortrait(null);
        OptionSubActivity s = sub(a);
        pick(s, R.id.id_option_card_layout_portrait_right);
        assertTrue(!((CheckBox) s.findViewById(R.id.id_option_card_layout_portrait_left)).isChecked());
        // Picking the right-hand portrait layout stores 2 and unchecks the left-hand box, so the
        // page keeps a single choice.
        assertEquals(2, GameOptions.getInstance().cardLayoutPortrait);
        a.onLayoutLandscape(null);
        pick(sub(a), R.id.id_option_card_layout_landscape_center);
        // The centre landscape layout stores 1, the easy_stock_open_diff choice stores false, the
        // right toolbar stores 2 and the ad_as mode stores 2.
        assertEquals(1, GameOptions.getInstance().cardLayoutLandscape);
        a.onWasteLayout(null);
        pick(sub(a), R.id.id_option_easy_stock_open_diff);
        assertEquals(false, GameOptions.getInstance().easyStockOpen);
        a.onToolbarLayout(null);
        pick(sub(a), R.id.id_option_toolbar_layout_right);
        assertEquals(2, GameOptions.getInstance().toolbarLayout);
        a.onAdMode(null);
        pick(sub(a), R.id.id_option_ad_as);
        assertEquals(2, GameOptions.getInstance().adType);
        a.onWinningDeals(null);
        OptionSubActivity w = sub(a);
        SeekBar bar = (SeekBar) w.findViewById(R.id.id_option_winning_deals_percent);
        // setProgress alone stores nothing. The value is written when onStopTrackingTouch fires,
        // which the test calls through the shadow's listener.
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("40%", text(w, R.id.id_option_winning_deals_percent_value));
        assertEquals(40, GameOptions.getInstance().winningDealsPercent);

        GameOptions stored = new GameOptions();
        assertEquals(2, stored.cardLayoutPortrait);
        assertEquals(1, stored.cardLayoutLandscape);
        assertEquals(false, stored.easyStockOpen);
        assertEquals(2, stored.toolbarLayout);
        assertEquals(2, stored.adType);
        assertEquals(40, stored.winningDealsPercent);
        OptionsActivity again = open();
        // On reopening, the stored portrait layout 2 shows as Classic and easyStockOpen false
        // shows as Hard.
        assertEquals("Classic", text(again, R.id.options_layout_portrait_d));
        assertEquals("Hard", text(again, R.id.options_waste_layout_d));
        assertEquals(again.getResources().getStringArray(R.array.labels_admode_portrait_subtitles)[1], text(again, R.id.options_admode_d));
        // phones use one card layout for both orientations
        assertEquals(View.GONE, again.findViewById(R.id.options_layout_landscape_row).getVisibility());
        assertEquals(again.getString(R.string.options_layout_common_title), text(again, R.id.options_layout_portrait_t));
    }

    @Test
    public void volumeSliderSetsTheSoundVolume() {
        OptionsActivity a = open();
        SeekBar bar = (SeekBar) a.findViewById(R.id.options_volume_slider);
        // Volume 30 is stored and sound stays on; moving the slider to 0 turns sound off, and the
        // reopened screen shows 0%.
        bar.setProgress(30);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(30, GameOptions.getInstance().volumeSe);
        assertTrue(GameOptions.getInstance().sound);
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(false, GameOptions.getInstance().sound);
        assertEquals(false, new GameOptions().sound);
        assertEquals("0%", text(open(), R.id.options_volume_value));
    }

    @Test
    public void tabBarAndThemesSwitchScreens() {
        OptionsActivity a = open();
        // Switching to design finishes this screen and stores tab 0 under selectedSettingTab;
        // going back from design stores 1.
        a.onClickSettingDesign(null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OptionsDesignActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(0, MyHelpers.getPreferences().getInt("selectedSettingTab", -1));

        OptionsDesignActivity d = Robolectric.buildActivity(OptionsDesignActivity.class, i).setup().get();
        d.onClickSettingOptions(null);
        assertEquals(OptionsActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
        assertEquals(1, MyHelpers.getPreferences().getInt("selectedSettingTab", -1));

        // The fromPlay extra is passed along both ways: themes hands it to the design screen, and
        // that screen's setting button hands it back.
        OptionsActivity b = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("fromPlay", true)).setup().get();
        b.onClickThemes(null);
        Intent t = shadowOf(b).getNextStartedActivity();
        assertEquals(OptionsDesignActivity.class.getName(), t.getComponent().getClassName());
        assertTrue(t.getBooleanExtra("fromPlay", false));
        assertTrue(b.isFinishing());
        OptionsDesignActivity e = Robolectric.buildActivity(OptionsDesignActivity.class, t).setup().get();
        e.onClickSetting(null);
        Intent o = shadowOf(e).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), o.getComponent().getClassName());
        assertTrue(o.getBooleanExtra("fromPlay", false));
        assertTrue(e.isFinishing());
    }
}
