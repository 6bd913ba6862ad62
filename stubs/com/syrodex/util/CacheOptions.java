// Stand-in for the ad SDK's video-cache options (com.syrodex.util.CacheOptions).
package com.syrodex.util;

public class CacheOptions {
    int priority;
    long maxAge;
    String key;

    public void init() {
        priority = 0;
        maxAge = 0;
        key = null;
    }

    public void setPriority(int priority) { this.priority = priority; }
    public void setMaxAge(long maxAge) { this.maxAge = maxAge; }
    public void setKey(String key) { this.key = key; }
    public void build() { }
}
