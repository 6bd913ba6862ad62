/*
 * Image asset built by fromJSON from one img object of the assets array. Every field except
 * cachedUrl is fixed. cachedUrl starts null until RFMNativeAssets.applyCachedImageUrls fills it in
 * after image caching.
 */
package com.syrodex.sdk;

import com.syrodex.util.Logger;

import org.json.JSONObject;

/**
 * An image asset of a native ad response.
 */
public class RFMNativeAssets$Image {

    public String getUrl() {
        return url;
    }

    public String getCachedUrl() {
        return cachedUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public RFMNativeAssets$Link getLink() {
        return link;
    }


    /**
     * applyCachedImageUrls calls this with null when the caching result has no entry for this
     * image's URL.
     */
    public void setCachedUrl(String s) {
        cachedUrl = s;
    }

    RFMNativeAssets$Image(String url, String cachedUrl, int width, int height, String type, RFMNativeAssets$Link link) {
        this.url = url;
        this.cachedUrl = cachedUrl;
        this.width = width;
        this.height = height;
        this.type = type;
        this.link = link;
    }

    private final String url;
    private String cachedUrl;
    private final int width;
    private final int height;
    private final String type;

    private final RFMNativeAssets$Link link;

    /**
     * Returns null only for a null object; missing or unparsable fields fall back to defaults
     * instead of rejecting the asset.
     */
    static RFMNativeAssets$Image fromJSON(JSONObject obj, RFMNativeAssets$Link link) {

        RFMNativeAssets$Image image = null;

        if (obj != null) {
            int width = 0;
            if (obj.has("w")) {
                try {
                    // The width is read as a string and parsed: "300" gives 300, while "abc"
                    // throws, is logged, and leaves the width at 0.
                    width = Integer.parseInt(obj.getString("w"));
                } catch (Exception e) {
                    Logger.logDebug("RFMNativeAssets", "native", "Width information missing from Image asset " + e.getMessage());
                }
            }

            int height = 0;
            if (obj.has("h")) {
                try {
                    // Handled the same way as the width: any failure leaves the height at 0.
                    height = Integer.parseInt(obj.getString("h"));
                } catch (Exception e) {
                    Logger.logDebug("RFMNativeAssets", "native", "Height information missing from Image asset " + e.getMessage());
                }
            }

            String url = null;
            if (obj.has("url")) {
                try {
                    url = obj.getString("url");
                } catch (Exception e) {
                    Logger.logDebug("RFMNativeAssets", "native", "URL information missing from Image asset " + e.getMessage());
                }
            }

            // A missing type stays empty. This string is stored separately from the int key that
            // RFMNativeAssets uses for the image.
            String type = "";
            if (obj.has("type")) {
                try {
                    type = obj.getString("type");
                } catch (Exception e) {
                    // On a read failure the type becomes "1", the string form of IMAGE_ICON.
                    type = Integer.toString(RFMNativeAssets.IMAGE_ICON);
                    Logger.logDebug("RFMNativeAssets", "native", "Image type information missing from Image asset" +
                            ", image will be set as icon " + e.getMessage());
                }
            }

            image = new RFMNativeAssets$Image(url, null, width, height, type, link);
        }

        return image;
    }
}
