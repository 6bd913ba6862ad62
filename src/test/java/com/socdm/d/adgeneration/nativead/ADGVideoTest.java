/*
 * Checks that ADGVideo reads a VAST document from the vasttag field of its JSON input: the media
 * file comes from the CDATA MediaFile, and the complete tracker is taken, trimmed and cleared
 * after it is called, so it fires once. A truncated document must be reported invalid.
 */
package com.socdm.d.adgeneration.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADGVideoTest {
    @Test
    public void vastTagGivesMediaFileAndCompleteTracker() throws Exception {
        String vast = "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"start\">http://127.0.0.1:9/s</Tracking><Tracking event=\"complete\"> http://127.0.0.1:9/c </Tracking>"
                + "</TrackingEvents><MediaFiles><MediaFile type=\"video/mp4\"><![CDATA[http://127.0.0.1:9/v.mp4]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        ADGVideo video = new ADGVideo(new JSONObject().put("vasttag", vast));
        assertTrue(video.isValid());
        assertEquals("http://127.0.0.1:9/v.mp4", video.getMediaFile().toString());
        // The complete Tracking text has spaces on both sides, so equality shows they are trimmed
        // and that the start tracker is not used.
        assertEquals("http://127.0.0.1:9/c", video.getCompleteEventTracker().toString());
        video.callCompleteEventTracker();
        assertNull(video.getCompleteEventTracker());

        assertFalse(new ADGVideo(new JSONObject().put("vasttag", "<VAST><Ad>")).isValid());
    }
}
