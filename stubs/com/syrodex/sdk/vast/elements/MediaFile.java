// Part of the stand-in for the ad SDK's VAST parser: <MediaFile>.
package com.syrodex.sdk.vast.elements;

import org.w3c.dom.Element;

import java.io.Serializable;

public class MediaFile implements Serializable {
    private final String delivery;
    private final String type;
    private final int width;
    private final int height;
    private final int bitrate;
    private final String videoUrl;

    MediaFile(Element element) {
        delivery = Nodes.attribute(element, "delivery");
        type = element.getAttribute("type");
        width = number(element, "width");
        height = number(element, "height");
        bitrate = number(element, "bitrate");
        videoUrl = Nodes.text(element);
    }

    private static int number(Element element, String name) {
        try {
            return Integer.parseInt(element.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDelivery() { return delivery; }
    public String getType() { return type; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getBitrateAsInt() { return bitrate; }
    public String getVideoUrl() { return videoUrl; }
}
