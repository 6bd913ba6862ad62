// Part of the stand-in for the ad SDK's VAST parser: <Tracking>.
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;

public class Tracking implements Serializable {
    private final String url;

    Tracking(String url) {
        this.url = url;
    }

    public String getTrackingUrl() { return url; }
}
