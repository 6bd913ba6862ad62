// Part of the stand-in for the ad SDK's VAST parser: <InLine>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

public class InLine extends AdBody {
    InLine(Element element) {
        super(element);
    }
}
