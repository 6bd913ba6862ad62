// Part of the stand-in for the ad SDK's VAST parser: <Creative>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;

public class Creative implements Serializable {
    private final Linear linear;

    Creative(Element element) {
        Element linearElement = Nodes.child(element, "Linear");
        linear = linearElement == null ? null : new Linear(linearElement);
    }

    public Linear getLinear() { return linear; }
}
