// Part of the stand-in for the ad SDK's VAST parser: <Ad>, holding an <InLine> or a <Wrapper>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;

public class Ad implements Serializable {
    private final InLine inLine;
    private final Wrapper wrapper;

    Ad(Element element) {
        Element inLineElement = Nodes.child(element, "InLine");
        Element wrapperElement = Nodes.child(element, "Wrapper");
        inLine = inLineElement == null ? null : new InLine(inLineElement);
        wrapper = wrapperElement == null ? null : new Wrapper(wrapperElement);
    }

    public boolean isWrapper() { return wrapper != null; }
    public Wrapper getWrapper() { return wrapper; }
    public InLine getInLine() { return inLine; }
}
