// Stand-in for the ad SDK's image-cache callback (com.syrodex.util.ImageCacheListener).
package com.syrodex.util;

import java.util.Map;

public interface ImageCacheListener {
    void onImagesCached(Map<String, String> cachedUrls);

    void onImagesFailedToCache(String error);
}
