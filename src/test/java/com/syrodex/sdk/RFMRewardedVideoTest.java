/*
 * Runs the rewarded-video flow for one placement: load, show in RFMInterstitialActivity,
 * completion, close, then a reload followed by destroy so that a later show fails.
 * RFMRewardedVideo is used through static methods keyed by placement name, so tearDown calls
 * destroyAll to keep one test's ads out of the next. A request with an empty placement name must
 * end in a load failure.
 */
package com.syrodex.sdk;

import static com.syrodex.sdk.RFMInterstitialAdTest.request;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.syrodex.Events;
import com.syrodex.util.SdkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RFMRewardedVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    @After
    public void tearDown() {
        RFMRewardedVideo.destroyAll();
    }

    @Test
    public void requestShowAndDestroy() {
        RFMRewardedVideo.requestAd(app, request("video1"), events.listener(RFMRewardedVideo.LoadRewardedVideoListener.class));
        events.await("onRewardedVideoAdLoadSuccess:video1");

        RFMRewardedVideo.ShowRewardedVideoListener show = events.listener(RFMRewardedVideo.ShowRewardedVideoListener.class);
        assertTrue(RFMRewardedVideo.show("video1", show));
        // show starts an activity but Robolectric does not launch it, so the started Intent is
        // used to build and set up RFMInterstitialActivity directly.
        Activity screen = Robolectric.buildActivity(RFMInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        events.await("onRewardedVideoAdStarted:video1");
        // the video plays to its end (the event goes to the receiver of the display just made)
        BaseBroadcastReceiver.broadcastAction(app, SdkUtils.generateBroadcastId() - 1, RFMBroadcastReceiver.ON_VIDEO_AD_COMPLETE);
        events.await("onRewardedVideoAdCompleted:video1");
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        events.await("onRewardedVideoAdClosed:video1");
        assertFalse(events.has("onRewardedVideoAdPlaybackError"));

        // Reloading the same placement gives a second load success, counted as 2.
        RFMRewardedVideo.requestAd(app, request("video1"), events.listener(RFMRewardedVideo.LoadRewardedVideoListener.class));
        events.await("onRewardedVideoAdLoadSuccess:video1", 2);
        RFMRewardedVideo.destroy("video1");
        // After destroy, show returns false and reports onRewardedVideoAdPlaybackError instead of
        // starting.
        assertFalse(RFMRewardedVideo.show("video1", show));
        assertTrue(events.has("onRewardedVideoAdPlaybackError:video1"));
    }

    @Test
    public void noFillReachesLoadFailure() {
        // An empty placement name gets no fill.
        RFMRewardedVideo.requestAd(app, request(""), events.listener(RFMRewardedVideo.LoadRewardedVideoListener.class));
        events.await("onRewardedVideoAdLoadFailure");
        assertFalse(events.has("onRewardedVideoAdLoadSuccess"));
    }
}
