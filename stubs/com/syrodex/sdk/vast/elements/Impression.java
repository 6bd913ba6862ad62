// Part of the stand-in for the ad SDK's VAST parser: <Impression>.
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;

public class Impression implements Serializable {
    private final String url;

    Impression(String url) {
        this.url = url;
    }

    public String getImpressionUrl() { return url; }
}
