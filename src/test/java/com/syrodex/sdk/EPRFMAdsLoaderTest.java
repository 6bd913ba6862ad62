/*
 * Robolectric test of the loader's cue-point scheduling for an external player. The content's
 * position comes from the contentTime field through a progress supplier, so setting that field
 * moves playback. The pre-roll plays at start, the mid-roll once the position reaches 5, and the
 * post-roll at 60, the content duration. Each ad is confirmed by an onAdLoaded count before start
 * is called, and the test player's captured callback stands in for actual video playback.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.syrodex.Events;
import com.syrodex.sdk.epvast.CuePoint;
import com.syrodex.sdk.epvast.EPAdsLoader;
import com.syrodex.sdk.epvast.EPRFMAdDisplayContainer;
import com.syrodex.sdk.epvast.EPRFMAdsLoader;
import com.syrodex.sdk.epvast.player.EPVideoAdPlayer;
import com.syrodex.sdk.epvast.player.EPVideoProgressUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EPRFMAdsLoaderTest {
    /** The host's video player: records the ads it is given to play. */
    static class Player implements EPVideoAdPlayer {
        final List<String> loaded = new ArrayList<>();
        VideoAdPlayerCallback callback;

        @Override public void loadAd(String mediaUrl) { loaded.add(mediaUrl); }
        @Override public void playAd() { }
        @Override public void pauseAd() { }
        @Override public void resumeAd() { }
        @Override public void stopAd() { }
        @Override public void addCallback(VideoAdPlayerCallback callback) { this.callback = callback; }
        @Override public void removeCallback(VideoAdPlayerCallback callback) { }
        /**
         * Fixed progress; each ad ends only when the test calls onEnded on the captured callback.
         */
        @Override public EPVideoProgressUpdate getAdProgress() { return new EPVideoProgressUpdate(0, 5); }
    }

    /**
     * volatile, so a value written by the test is seen by any thread that reads it through the
     * supplier.
     */
    private volatile float contentTime;

    @Test
    public void preRollMidRollAtItsCuePointAndPostRollAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adFrame = new FrameLayout(activity);
        activity.setContentView(adFrame);
        Player player = new Player();
        EPRFMAdDisplayContainer container = new EPRFMAdDisplayContainer();
        container.setAdContainer(adFrame);
        container.setPlayer(player);
        // Reports the current content position out of a duration of 60.
        EPRFMAd ad = new EPRFMAd(container, () -> new EPVideoProgressUpdate(contentTime, 60));
        ad.setRFMParams("http://127.0.0.1/", "pub", "video1");
        Events events = new Events();
        EPRFMAdsLoader loader = new EPRFMAdsLoader(activity);
        loader.addAdManagerEventListener(events.listener(EPAdsLoader.AdManagerEventListener.class));

        loader.requestAdForExternalPlayer(ad, new ArrayList<>(Arrays.asList(new CuePoint(CuePoint.Position.PRE_ROLL), new CuePoint(5), new CuePoint(CuePoint.Position.POST_ROLL))));
        events.await("onAdLoaded");
        loader.start();
        assertEquals(1, events.count("onPauseContent"));
        // The pre-roll hands the player a bundled asset URL.
        assertEquals(Arrays.asList("file:///android_asset/placeholder.mp4"), player.loaded);
        assertTrue(adFrame.getChildCount() > 0);
        // onPlay then onEnded completes the pre-roll, which must resume the content exactly once.
        player.callback.onPlay();
        player.callback.onEnded();
        assertEquals(1, events.count("onResumeContent"));

        contentTime = 5;
        // Moving the position to the cue point at 5 triggers a second load.
        events.await("onAdLoaded", 2);
        loader.start();
        assertEquals(2, player.loaded.size());
        assertEquals(2, events.count("onPauseContent"));
        player.callback.onPlay();
        player.callback.onEnded();

        // the post-roll comes when the content reaches its end
        contentTime = 60;
        // A position equal to the duration counts as the end of the content, which triggers the
        // post-roll.
        events.await("onAdLoaded", 3);
        loader.start();
        assertEquals(3, player.loaded.size());
        loader.destroy();
    }
}
