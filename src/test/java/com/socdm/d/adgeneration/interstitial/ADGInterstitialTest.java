/*
 * Robolectric tests that drive the interstitial and the banner end to end on the main looper. Each
 * test waits with Events.until, which idles the looper in 30 ms steps, at most 300 times, until a
 * listener callback is recorded. The interstitial test checks that show fails before preload, then
 * finds the dialog, its template and the close button, closes the ad, and checks the order of the
 * callbacks.
 */
package com.socdm.d.adgeneration.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.socdm.adgeneration.ADG;
import com.socdm.adgeneration.ADGListener;
import com.socdm.d.adgeneration.interstitial.templates.LandscapeTemplate;
import com.socdm.d.adgeneration.interstitial.templates.layout.CloseButtonLayout;
import com.syrodex.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADGInterstitialTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    @Config(qualifiers = "land")
    public void preloadShowAndCloseInTheLandscapeTemplate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Checked first, because the cast to LandscapeTemplate below relies on this orientation.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        ADGInterstitial interstitial = new ADGInterstitial(activity);
        interstitial.setAdListener(new a() {
            @Override public void onReceiveAd() { events.add("received"); }
            @Override public void onCloseInterstitial() { events.add("closed"); }
        });
        // Nothing is loaded yet, so show reports failure.
        assertFalse(interstitial.show());
        interstitial.preload();
        Events.until(() -> events.contains("received"));
        assertTrue(interstitial.show());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is the template; the cast fails if another
        // template was chosen.
        LandscapeTemplate shown = (LandscapeTemplate) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, shown.getAdgLayout().getChildCount());
        // The close image is clicked only after its width reaches the default.
        Events.until(() -> shown.getCloseButtonLayout().getCloseImageLayout().getLayoutParams().width
                == CloseButtonLayout.DEFAULT_CLOSE_BUTTON_WIDTH);
        shown.getCloseButtonLayout().getCloseImageLayout().performClick();
        Events.until(() -> events.contains("closed"));
        // Exactly these two callbacks, in this order, with no duplicates.
        assertEquals(List.of("received", "closed"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerStartShowsThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADG adg = new ADG(activity);
        adg.setAdListener(new ADGListener() {
            @Override public void onReceiveAd() { events.add("received"); }
        });
        adg.start();
        Events.until(() -> events.contains("received"));
        // After start the banner holds exactly one child.
        assertEquals(1, adg.getChildCount());
    }
}
