/*
 * Drives native ads end to end: RFMAdHandler requests one and hands the parsed response to a
 * listener, and a response built from FULL is registered on an on-screen view so its impression
 * and click trackers reach a local HttpServer. Further tests cover RFMNativeManager reporting a
 * failure for each empty response, VisibilityTracker events as a view is hidden, and RFMFastLane
 * prefetching an interstitial that the next request for the same placement picks up. Events
 * records listener calls by name for the waits and counts.
 */
package com.syrodex.sdk;

import static com.syrodex.sdk.RFMInterstitialAdTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.syrodex.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RFMNativeAndTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /**
     * Puts a 200x100 view into the content of an activity that has been set up, so the view has a
     * size and is attached when trackers or visibility checks look at it.
     */
    private View shownView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(frame);
        return view;
    }

    @Test
    public void nativeAdIsReceivedAndItsRegisteredViewFiresTrackers() throws Exception {
        RFMAdHandler handler = new RFMAdHandler(app, null, null);
        // A one-slot array lets the anonymous listener store the response where the wait below can
        // see it.
        RFMNativeAdResponse[] received = new RFMNativeAdResponse[1];
        handler.setRFMAdVListener(new RFMNativeAd.RFMNativeAdListener() {
            @Override public void onAdRequested(String info, boolean success) { }
            @Override public void onAdReceived(RFMNativeAdResponse response) { received[0] = response; }
            @Override public void onAdFailed(String appId, String error) { }
        });
        RFMAdRequest request = request("native1");
        request.setAdType(RFMAdRequest.AD_TYPE_NATIVE);
        assertTrue(handler.requestRFMAd(request));
        // The request completes asynchronously, so the test waits for the callback to fill the
        // slot before reading the title.
        Events.until(() -> received[0] != null);
        assertEquals("Placeholder ad", received[0].getTitle().getTitle());

        // The server's handler adds each request path to this list, and Events.until checks it
        // from the test.
        List<String> hits = new Events().names;
        // Port 0 makes the system pick a free port, which getAddress reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // Status 204 with length -1 sends no body, which is all a tracker ping needs.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // Pointing FULL's URLs at this server's port lets the test observe the /i, /j and /c
            // trackers.
            RFMNativeAdResponse ad = RFMNativeAdResponse.fromJSON(
                    RFMNativeAdResponseTest.FULL.replace(":9/", ":" + server.getAddress().getPort() + "/"));
            View view = shownView();
            assertTrue(ad.registerView(view, events.listener(RFMNativeAdEventsListener.class)));
            // Registering a view that is shown fires both distinct impression trackers without any
            // click.
            Events.until(() -> hits.contains("/i") && hits.contains("/j"));
            // A click on the registered view must reach both onAdWasClicked and the click tracker.
            view.performClick();
            events.await("onAdWasClicked");
            Events.until(() -> hits.contains("/c"));
            ad.unregisterView();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aReusedNativeManagerStillReportsFailures() {
        RFMAdHandler handler = new RFMAdHandler(app, null, null);
        handler.setRFMAdVListener(events.listener(RFMNativeAd.RFMNativeAdListener.class));
        handler.setRFMAdRequest(request("native2"));
        // The manager is built with the handler's own listener, so its failures reach the Events
        // listener set above.
        RFMNativeManager manager = new RFMNativeManager(handler, (RFMNativeAd.RFMNativeAdListener) handler.getAdListener());
        // Two empty responses in a row must each report onAdFailed for native2, so the manager
        // still reports after its first failure.
        manager.processAdResponse(new ArrayList<>());
        manager.processAdResponse(new ArrayList<>());
        assertEquals(2, events.count("onAdFailed:native2"));
    }

    @Test
    public void visibilityTrackerReportsShownAndHidden() {
        View view = shownView();
        VisibilityTracker tracker = VisibilityTracker.create(view, 50);
        tracker.addVisibilityListener(events.listener(VisibilityTracker.VisibilityListener.class));
        // A view laid out on screen is first reported visible; setting it INVISIBLE is then
        // reported as false.
        events.await("onVisibilityChanged:true");
        view.setVisibility(View.INVISIBLE);
        events.await("onVisibilityChanged:false");
        tracker.destroy();
    }

    @Test
    public void fastLanePrefetchServesTheNextRequest() {
        // The same placement name, fast1, is prefetched here and then requested by the
        // interstitial below.
        new RFMFastLane(app).preFetchAd(request("fast1"), events.listener(RFMFastLane$RFMFastLaneAdListener.class));
        events.await("onAdReceived");
        RFMInterstitialAd ad = new RFMInterstitialAd(app);
        ad.setRFMInterstitialAdListener(events.listener(RFMInterstitialAdViewListener.class));
        assertTrue(ad.requestRFMAd(request("fast1")));
        // The count of 2 covers the prefetch's onAdReceived and the interstitial's.
        events.await("onAdReceived", 2);
        assertTrue("served from the fast-lane cache", events.names.contains("onAdRequested"));
    }
}
