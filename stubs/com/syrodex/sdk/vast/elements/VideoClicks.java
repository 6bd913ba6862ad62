// Part of the stand-in for the ad SDK's VAST parser: <VideoClicks>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoClicks implements Serializable {
    private final String clickThroughUrl;
    private final List<ClickTracking> clickTrackings = new ArrayList<>();

    VideoClicks(Element element) {
        clickThroughUrl = Nodes.text(Nodes.child(element, "ClickThrough"));
        for (Element tracking : Nodes.children(element, "ClickTracking")) {
            clickTrackings.add(new ClickTracking(Nodes.text(tracking)));
        }
    }

    public String getClickThroughUrl() { return clickThroughUrl; }
    public List<ClickTracking> getClickTrackingList() { return clickTrackings; }
}
