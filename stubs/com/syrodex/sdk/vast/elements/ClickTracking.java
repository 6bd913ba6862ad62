// Part of the stand-in for the ad SDK's VAST parser: <ClickTracking>.
package com.syrodex.sdk.vast.elements;

import java.io.Serializable;

public class ClickTracking implements Serializable {
    private final String url;

    ClickTracking(String url) {
        this.url = url;
    }

    public String getClickTrackingUrl() { return url; }
}
