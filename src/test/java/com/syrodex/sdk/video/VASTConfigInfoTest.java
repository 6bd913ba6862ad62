/*
 * Checks how VASTConfigInfo.createObject reads JSON settings given as strings, and how the
 * CuePoint constructors set position and time.
 */
package com.syrodex.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrodex.sdk.epvast.CuePoint;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VASTConfigInfoTest {
    @Test
    public void configAndCuePointsAreRead() throws Exception {
        VASTConfigInfo config = VASTConfigInfo.createObject(new JSONObject(
                "{\"skipEnabled\":\"1\",\"skipOffset\":\"5\",\"playback\":\"2.5\",\"maxduration\":\"x\"}"));
        assertEquals(1, config.getSkipEnabled());
        assertEquals(5, config.getSkipOffset());
        // The playback string "2.5" is expected to read as 1.
        assertEquals(1, config.getPlayBack());
        // A maxduration that is not a number gives 30 instead of failing.
        assertEquals(30, config.getMaxDuration());
        assertNull(VASTConfigInfo.createObject(null));

        // A cue point built from a time is a mid-roll that keeps that time; one built from a
        // position keeps that position.
        assertEquals(CuePoint.Position.MID_ROLL, new CuePoint(12).getPosition());
        assertEquals(12, new CuePoint(12).getCuePointTime());
        assertEquals(CuePoint.Position.PRE_ROLL, new CuePoint(CuePoint.Position.PRE_ROLL).getPosition());
    }
}
