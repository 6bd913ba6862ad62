// Stand-in for the ad SDK's media-download options (com.syrodex.util.CacheRequestInfo).
package com.syrodex.util;

public class CacheRequestInfo {
    int mediaType;
    long expiry;
    String key;

    public void prepare() {
        mediaType = 0;
        expiry = 0;
        key = null;
    }

    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public void setExpiry(long expiry) { this.expiry = expiry; }
    public void setKey(String key) { this.key = key; }
    public void commit() { }
}
