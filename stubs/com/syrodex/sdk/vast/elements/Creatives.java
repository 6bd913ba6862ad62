// Part of the stand-in for the ad SDK's VAST parser: <Creatives>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Creatives implements Serializable {
    private final List<Creative> creatives = new ArrayList<>();

    Creatives(Element element) {
        for (Element creative : Nodes.children(element, "Creative")) {
            creatives.add(new Creative(creative));
        }
    }

    /** The first creative with a <Linear>, or null. */
    public Creative getLinearCreative() {
        for (Creative creative : creatives) {
            if (creative.getLinear() != null) {
                return creative;
            }
        }
        return null;
    }
}
