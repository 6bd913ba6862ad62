// Part of the stand-in for the ad SDK's VAST parser: what <InLine> and <Wrapper> share.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract class AdBody implements Serializable {
    private final List<Impression> impressions = new ArrayList<>();
    private final Creatives creatives;

    AdBody(Element element) {
        for (Element impression : Nodes.children(element, "Impression")) {
            impressions.add(new Impression(Nodes.text(impression)));
        }
        creatives = new Creatives(Nodes.child(element, "Creatives"));
    }

    public List<Impression> getImpressions() { return impressions; }
    public Creatives getCreatives() { return creatives; }

    public VideoClicks getLinearCreativeVideoClicks() {
        Creative creative = creatives.getLinearCreative();
        return creative == null ? null : creative.getLinear().getVideoClicks();
    }

    public TrackingEvents getLinearCreativeTrackingEvents() {
        Creative creative = creatives.getLinearCreative();
        return creative == null ? null : creative.getLinear().getTrackingEvents();
    }
}
