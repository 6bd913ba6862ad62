/*
 * Checks that VASTXMLHandler parses a VAST 2.0 document into a VASTXMLInfo: impressions, tracking
 * events, click-through and click tracking, media file choice by VASTUtils, wrapper following over
 * HTTP, and the error for a cut-off document. extract passes the XML and a user-agent string to
 * extractVastInBackground, then waits until the listener has set info or error. Each test
 * therefore reads those fields only after parsing has finished.
 */
package com.syrodex.sdk.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.syrodex.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VASTXMLHandlerTest {
    /**
     * INLINE has two impressions (one wrapped in CDATA with spaces, one plain), two tracking
     * events, one click pair, and three mp4 files: one streaming file and two progressive ones
     * sized 4:3 and 16:9.
     */
    static final String INLINE = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>t</AdSystem>"
            + "<Impression><![CDATA[ http://127.0.0.1:9/imp1 ]]></Impression><Impression>http://127.0.0.1:9/imp2</Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:10</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">http://127.0.0.1:9/start</Tracking><Tracking event=\"complete\">http://127.0.0.1:9/done</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>http://127.0.0.1:9/landing</ClickThrough>"
            + "<ClickTracking>http://127.0.0.1:9/click</ClickTracking></VideoClicks><MediaFiles>"
            + "<MediaFile delivery=\"streaming\" type=\"video/mp4\" width=\"1920\" height=\"1080\" bitrate=\"900\">http://127.0.0.1:9/stream.mp4</MediaFile>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"480\" bitrate=\"500\">http://127.0.0.1:9/sd.mp4</MediaFile>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\" bitrate=\"800\">http://127.0.0.1:9/hd.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * info and error are fields rather than locals so that the anonymous listener can assign them.
     */
    private VASTXMLInfo info;
    private String error;

    private void extract(String xml) {
        new VASTXMLHandler(new VASTXMLHandler$VASTXMLHandlerListener() {
            @Override
            public void onSuccess(VASTXMLInfo result) {
                info = result;
            }

            @Override
            public void onError(String message) {
                error = message;
            }
        }).extractVastInBackground(xml, "test-agent");
        // The wait ends on whichever callback arrives first, success or error.
        Events.until(() -> info != null || error != null);
    }

    @Test
    public void inlineAdIsParsed() {
        extract(INLINE);
        assertNull(error);
        assertEquals(2, info.getImpressions().size());
        // The URL from CDATA is expected with its surrounding spaces trimmed.
        assertEquals("http://127.0.0.1:9/imp1", info.getImpressions().get(0).getImpressionUrl());
        assertEquals("http://127.0.0.1:9/start", info.getTrackingEvents().get(0).getTrackingMapByType("start").getTrackingUrl());
        assertEquals("http://127.0.0.1:9/landing", info.getVideoClicks().get(0).getClickThroughUrl());
        assertEquals("http://127.0.0.1:9/click", info.getVideoClicks().get(0).getClickTrackingList().get(0).getClickTrackingUrl());
        // the streaming file is skipped; of the progressive ones the 16:9 file fits a 16:9 screen
        assertEquals("http://127.0.0.1:9/hd.mp4", VASTUtils.getBestMatchedMediaFileUri(info.getInLine(), 1920, 1080,
                RuntimeEnvironment.getApplication()).toString());
    }

    @Test
    public void wrapperIsFollowedToItsInlineAd() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The /vast path serves INLINE, so the wrapper's VASTAdTagURI resolves to the inline ad.
        server.createContext("/vast", exchange -> {
            byte[] body = INLINE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            extract("<VAST version=\"2.0\"><Ad><Wrapper><AdSystem>w</AdSystem><VASTAdTagURI>http://127.0.0.1:"
                    + server.getAddress().getPort() + "/vast</VASTAdTagURI><Impression>http://127.0.0.1:9/wimp</Impression>"
                    + "</Wrapper></Ad></VAST>");
        } finally {
            // The server can stop here because extract returns only once parsing, including the
            // redirect, has ended.
            server.stop(0);
        }
        assertNull(error);
        // The single wrapper hop is counted as one redirect.
        assertEquals(1, info.getWrapperRedirectCount());
        // Impressions are merged: the wrapper's one plus the inline ad's two make 3, with the
        // wrapper's listed first.
        assertEquals(3, info.getImpressions().size());
        assertEquals("http://127.0.0.1:9/wimp", info.getImpressions().get(0).getImpressionUrl());
        // The media files come from the fetched inline ad, and all three stay in the list even
        // though choosing skips the streaming one.
        assertEquals(3, info.getInLine().getCreatives().getLinearCreative().getLinear().getMediaFiles().getMediaFileList().size());
    }

    @Test
    public void malformedDocumentIsAnError() {
        // The document stops right after an opening InLine tag, with no closing tags.
        extract("<VAST version=\"2.0\"><Ad><InLine>");
        assertNull(info);
        // The error text begins with "Malformed VAST XML", and no info is delivered.
        assertEquals(true, error.startsWith("Malformed VAST XML"));
    }
}
