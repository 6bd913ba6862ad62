// Stand-in for AdGeneration's VAST parser (nativead.video.VASTXMLParser): reads the media file and the "complete" tracker.
package com.socdm.d.adgeneration.nativead.video;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

public class VASTXMLParser {

    public static class VASTXMLParseResult {
        public URL completeEventTracker;
        public URL mediaFile;

        public boolean isValid() {
            return completeEventTracker != null && mediaFile != null;
        }
    }

    public VASTXMLParseResult parse(String xml) throws XmlPullParserException, IOException {
        VASTXMLParseResult result = new VASTXMLParseResult();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("MediaFile".equals(parser.getName()) && result.mediaFile == null) {
                result.mediaFile = toUrl(parser.nextText());
            } else if ("Tracking".equals(parser.getName()) && result.completeEventTracker == null
                    && "complete".equals(parser.getAttributeValue(null, "event"))) {
                result.completeEventTracker = toUrl(parser.nextText());
            }
        }
        return result;
    }

    private static URL toUrl(String text) throws IOException {
        try {
            return new URL(text.trim());
        } catch (MalformedURLException e) {
            throw new IOException(e);
        }
    }
}
