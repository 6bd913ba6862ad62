// Part of the stand-in for the ad SDK's VAST parser: <TrackingEvents>, one tracker per event name.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackingEvents implements Serializable {
    private final Map<String, Tracking> byType = new HashMap<>();

    TrackingEvents(Element element) {
        for (Element tracking : Nodes.children(element, "Tracking")) {
            String event = tracking.getAttribute("event");
            if (!byType.containsKey(event)) {
                byType.put(event, new Tracking(Nodes.text(tracking)));
            }
        }
    }

    /** The tracker of an event (start, firstQuartile, complete …), or null. */
    public Tracking getTrackingMapByType(String event) { return byType.get(event); }
}
