// Stand-in for the ad SDK's image cache (com.syrodex.util.ImageCacheManager): nothing is downloaded, local files count as cached.
package com.syrodex.util;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCacheManager {
    public static void cacheImages(Context context, List<String> urls, ImageCacheListener listener) {
        Map<String, String> cached = new HashMap<>();
        for (String url : urls) {
            if (url != null && "file".equals(Uri.parse(url).getScheme())) {
                cached.put(url, url);
            }
        }
        if (cached.size() == urls.size()) {
            listener.onImagesCached(cached);
        } else {
            listener.onImagesFailedToCache("Images are not downloaded: no network");
        }
    }

    public static void cancelAll() {
    }
}
