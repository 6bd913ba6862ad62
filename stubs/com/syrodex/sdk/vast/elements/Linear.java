// Part of the stand-in for the ad SDK's VAST parser: <Linear>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;

public class Linear implements Serializable {
    private final MediaFiles mediaFiles;
    private final TrackingEvents trackingEvents;
    private final VideoClicks videoClicks;

    Linear(Element element) {
        mediaFiles = new MediaFiles(Nodes.child(element, "MediaFiles"));
        trackingEvents = new TrackingEvents(Nodes.child(element, "TrackingEvents"));
        videoClicks = new VideoClicks(Nodes.child(element, "VideoClicks"));
    }

    public MediaFiles getMediaFiles() { return mediaFiles; }
    TrackingEvents getTrackingEvents() { return trackingEvents; }
    VideoClicks getVideoClicks() { return videoClicks; }
}
