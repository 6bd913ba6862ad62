/*
 * RFMNativeAssets.fromJSON creates this video asset with an empty URL and the vast tag. The URL,
 * cached file path and media view are set later through setters, while the tag and link stay
 * fixed.
 */
package com.syrodex.sdk;

/**
 * The video asset of a native ad response.
 */
public class RFMNativeAssets$Video {

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getCachedUrl() {
        return cachedUrl;
    }

    public void setCachedUrl(String cachedUrl) {
        this.cachedUrl = cachedUrl;
    }

    public void setMediaView(Object mediaView) {
        this.mediaView = mediaView;
    }

    public String getVastTag() {
        return vastTag;
    }

    public Object getMediaView() {
        return mediaView;
    }

    public RFMNativeAssets$Link getLink() {
        return link;
    }

    private final RFMNativeAssets$Link link;

    private final String vastTag;
    private String url;
    private String cachedUrl;
    /**
     * Held as an Object, but RFMNativeAssets.destroy casts any non-null value to
     * RFMNativeMediaView.
     */
    private Object mediaView;

    public RFMNativeAssets$Video(String url, String cachedUrl, String vast, Object mediaView, RFMNativeAssets$Link link) {
        this.url = url;
        this.cachedUrl = cachedUrl;
        this.vastTag = vast;
        this.mediaView = mediaView;
        this.link = link;
    }
}
