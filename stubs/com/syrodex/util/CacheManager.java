// Stand-in for the ad SDK's cache (com.syrodex.util.CacheManager): responses and cached-media entries kept in memory.
package com.syrodex.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static CacheManager instance;
    private final Map<String, String> responses = new HashMap<>();
    private final Map<String, String> media = new HashMap<>();

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized String getResponse(String appId) { return responses.get(appId); }
    public synchronized void saveResponse(String appId, String response) { responses.put(appId, response); }
    public synchronized void removeResponse(String appId) { responses.remove(appId); }
    public synchronized void put(String key, String content) { media.put(key, content); }
    public synchronized void clear(String key) { media.remove(key); }

    /** mediaType 0 is an image, 1 a video; both live in one map here. */
    public synchronized boolean remove(String key, int mediaType) {
        return media.remove(key) != null;
    }

    public synchronized void clearAll() {
        responses.clear();
        media.clear();
    }
}
