/*
 * Wraps the caller's ImageCacheListener for RFMNativeAssets.preCacheImages. On success it writes
 * the cached locations into the image assets. On either outcome it clears cachingImages before
 * forwarding the result.
 */
package com.syrodex.sdk;

import com.syrodex.util.ImageCacheListener;

import java.util.Map;

/**
 * Updates the image assets with their cached locations and passes the result on.
 */
class RFMNativeAssets$2 implements ImageCacheListener {
    final RFMNativeAssets assets;
    final ImageCacheListener listener;

    RFMNativeAssets$2(RFMNativeAssets rfmnativeassets, ImageCacheListener imagecachelistener) {
        assets = rfmnativeassets;
        listener = imagecachelistener;
    }

    @Override
    public void onImagesCached(Map<String, String> map) {
        assets.applyCachedImageUrls(map);
        // The flag is cleared before forwarding, so a listener that calls preCacheImages again
        // from this callback is not refused.
        assets.cachingImages = 0;
        listener.onImagesCached(map);
    }

    @Override
    public void onImagesFailedToCache(String s) {
        assets.cachingImages = 0;
        listener.onImagesFailedToCache(s);
    }
}
