/*
 * Robolectric tests of the interstitial and banner request flow, with Events.listener recording
 * every callback and Events.await idling the main looper until one appears. The interstitial test
 * follows the ad from request to display in its own activity, then to dismissal by the close
 * control, then to reset. Another test checks that a request without a network fails at once with
 * a denial callback, and the banner test checks that the creative lands in a WebView inside the
 * view and that destroy clears it.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrodex.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RFMInterstitialAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /**
     * Every test uses the same publisher; only the app id differs.
     */
    static RFMAdRequest request(String appId) {
        RFMAdRequest request = new RFMAdRequest();
        request.setRFMParams("http://127.0.0.1/", "pub", appId);
        return request;
    }

    @Test
    public void requestShowCloseAndReset() {
        RFMInterstitialAd ad = new RFMInterstitialAd(app);
        ad.setRFMInterstitialAdListener(events.listener(RFMInterstitialAdViewListener.class));
        assertTrue(ad.requestRFMAd(request("app1")));
        events.await("onAdReceived");
        assertTrue(events.has("onAdRequested"));

        assertTrue(ad.show());
        // Robolectric records the activity start without launching it, so the test builds the
        // screen itself from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RFMInterstitialActivity.class, intent).setup().get();
        events.await("didDisplayAd");
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The first child is the WebView, whose loaded HTML must contain "Ad"; the second child is
        // the close control clicked below.
        assertTrue(shadowOf((WebView) frame.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Ad"));

        // Closing must send will-dismiss and dismissed, and finish the screen.
        frame.getChildAt(1).performClick();
        events.await("onInterstitialAdDismissed");
        assertTrue(events.has("onInterstitialAdWillDismiss"));
        assertTrue(screen.isFinishing());

        ad.reset();
        // After reset the received ad is gone, so show fails.
        assertFalse(ad.show());
    }

    @Test
    public void requestWithoutNetworkIsDenied() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the request is refused before it is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        RFMInterstitialAd ad = new RFMInterstitialAd(app);
        ad.setRFMInterstitialAdListener(events.listener(RFMInterstitialAdViewListener.class));
        assertFalse(ad.requestRFMAd(request("app1")));
        // Events adds a String first argument after a colon, so this entry holds both the callback
        // name and the denial reason.
        assertEquals("onAdRequested:Ad Request Denied:Network not available", events.names.get(0));
        assertFalse(ad.show());
    }

    @Test
    public void bannerShowsItsCreativeInTheView() {
        RFMAdView view = new RFMAdView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setRFMAdViewListener(events.listener(RFMAdViewListener.class));
        assertTrue(view.requestRFMAd(request("banner1")));
        events.await("didDisplayAd");
        assertTrue(events.has("onAdReceived"));
        assertTrue(view.getChildAt(0) instanceof WebView);
        // Destroying the banner removes all of its children.
        view.rfmAdViewDestroy();
        assertEquals(0, view.getChildCount());
    }
}
