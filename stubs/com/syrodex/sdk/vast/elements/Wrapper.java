// Part of the stand-in for the ad SDK's VAST parser: <Wrapper>, pointing at the next VAST document.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

public class Wrapper extends AdBody {
    private final String vastAdTagUri;

    Wrapper(Element element) {
        super(element);
        vastAdTagUri = Nodes.text(Nodes.child(element, "VASTAdTagURI"));
    }

    public String getVASTAdTagUri() { return vastAdTagUri; }
}
