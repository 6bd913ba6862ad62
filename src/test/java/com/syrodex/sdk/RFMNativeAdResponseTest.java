/*
 * Checks that RFMNativeAdResponse.fromJSON turns a native-ad JSON document into title, image,
 * data, link and tracker accessors, and that parts left out come back as null. It also checks that
 * a video asset's pre-cache result reaches a VideoCacheListener. FULL is shared with
 * RFMNativeAndTrackingTest, which rewrites its port so the trackers reach a live server.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrodex.Events;
import com.syrodex.util.VideoCacheListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RFMNativeAdResponseTest {
    /**
     * FULL holds several odd inputs, each pinned below: a width given as a string, an image with
     * no type, a repeated impression tracker, and a data asset whose type is not a number.
     */
    static final String FULL = "{\"native\":{\"link\":{\"url\":\"http://127.0.0.1:9/land\",\"clicktrackers\":[\"http://127.0.0.1:9/c\"]},"
            + "\"imptrackers\":[\"http://127.0.0.1:9/i\",\"http://127.0.0.1:9/i\",\"http://127.0.0.1:9/j\"],\"assets\":["
            + "{\"title\":{\"text\":\"Solitaire Pro\"}},"
            + "{\"img\":{\"type\":3,\"url\":\"http://127.0.0.1:9/main.png\",\"w\":\"1200\",\"h\":627}},"
            + "{\"img\":{\"url\":\"http://127.0.0.1:9/icon.png\",\"w\":80,\"h\":80}},"
            + "{\"data\":{\"value\":\"Install\",\"type\":12}},{\"data\":{\"value\":\"A card game\"}},"
            + "{\"data\":{\"value\":\"bad\",\"type\":\"x\"}}]}}";

    @Test
    public void fullResponseIsParsed() {
        RFMNativeAdResponse ad = RFMNativeAdResponse.fromJSON(FULL);
        assertEquals("Solitaire Pro", ad.getTitle().getTitle());
        // The string width "1200" is read as the number 1200.
        assertEquals(1200, ad.getImage(RFMNativeAssets.IMAGE_MAIN).getWidth());
        assertEquals(627, ad.getImage(RFMNativeAssets.IMAGE_MAIN).getHeight());
        // The second image has no type, yet the test expects to find it under IMAGE_ICON.
        assertEquals("http://127.0.0.1:9/icon.png", ad.getImage(RFMNativeAssets.IMAGE_ICON).getUrl());
        assertEquals("Install", ad.getDataAsset(RFMNativeAssets.DATA_CTA).getValue());
        // The data asset with no type is likewise expected under DATA_DESC.
        assertEquals("A card game", ad.getDataAsset(RFMNativeAssets.DATA_DESC).getValue());
        // Only two data assets count, because the one whose type is the string "x" is left out.
        assertEquals(2, ad.getNativeAssets().getAllDataAssets().size());
        assertEquals("http://127.0.0.1:9/land", ad.getLink().getURL());
        assertTrue(ad.getLink().getClickTrackers().contains("http://127.0.0.1:9/c"));
        // Three tracker URLs with one repeat give two entries, so duplicates are collapsed.
        assertEquals(2, ad.getImpressionTrackers().size());
        assertFalse(ad.hasVideo());
    }

    @Test
    public void optionalPartsMayBeMissing() {
        RFMNativeAdResponse ad = RFMNativeAdResponse.fromJSON("{\"native\":{}}");
        assertNull(ad.getTitle());
        assertNull(ad.getImage(RFMNativeAssets.IMAGE_MAIN));
        assertNull(ad.getDataAsset(RFMNativeAssets.DATA_CTA));
        assertNull(ad.getLink());
        // without impression trackers a view still registers
        assertTrue(ad.registerView(new View(RuntimeEnvironment.getApplication()), null));
        ad.unregisterView();
        // A document with no native object gives null rather than an empty response.
        assertNull(RFMNativeAdResponse.fromJSON("{\"ads\":[]}"));
    }

    @Test
    public void aCachedVideoIsHandedToTheListener() {
        RFMNativeAdResponse ad = RFMNativeAdResponse.fromJSON("{\"native\":{\"assets\":[{\"video\":{\"vasttag\":\"<VAST/>\"}}]}}");
        // The URL is set directly on the video asset, and getCachedUrl is expected to return it
        // once onVideoCached has been seen.
        ad.getVideo().setUrl("file:///sdcard/ad.mp4");
        Events events = new Events();
        ad.preCacheVideo(RuntimeEnvironment.getApplication(), events.listener(VideoCacheListener.class));
        events.await("onVideoCached");
        assertEquals("file:///sdcard/ad.mp4", ad.getVideo().getCachedUrl());
    }
}
