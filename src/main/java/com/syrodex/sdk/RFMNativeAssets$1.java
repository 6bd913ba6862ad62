/*
 * Completion callback for the VideoCacheTask started by RFMNativeAssets.startVideoDownload. On
 * success it finds the saved location for the downloaded URL, hands it to the VideoCacheListener
 * and records it on the video asset. On failure it only logs the URL, the elapsed time and the
 * error.
 */
package com.syrodex.sdk;

import android.support.annotation.NonNull;

import com.syrodex.util.Logger;
import com.syrodex.util.TaskCompletionListener;
import com.syrodex.util.VideoCacheListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the cached location of a downloaded video asset.
 */
class RFMNativeAssets$1
        implements TaskCompletionListener {
    final RFMNativeAssets assets;
    final VideoCacheListener listener;
    final String url;

    RFMNativeAssets$1(RFMNativeAssets rfmnativeassets, VideoCacheListener videocachelistener, String s) {
        assets = rfmnativeassets;
        listener = videocachelistener;
        url = s;
    }

    @Override
    public void onTaskCompleted(@NonNull String s, Object obj, String s1) {
        // Success means no error string and a non-null result, which is read as a map from cache
        // key to saved location.
        if(s1 == null && obj!= null){
            Map map = (Map)obj;
            try{
                // This is the same key that startVideoDownload passes to setKey, the decimal
                // hashCode of the source URL, so the lookup finds this download's entry.
                String s2 = Integer.toString(url.hashCode());
                String s3 = (String)map.get(s2);
                String s4 = (new StringBuilder("Download video complete and cached ")).append(s2).append(" | Saved to location ").append(s3).toString();
                // Elapsed seconds since cacheStartTime, truncated by integer division: 2500 ms
                // logs as 2.
                Logger.logInfo("CachevideoTask", "adRequestStatus", (new StringBuilder()).append(s4).append(", in ").append((System.currentTimeMillis() - assets.cacheStartTime) / 1000L).toString());
                if(listener != null){
                    HashMap<String, String> hashmap = new HashMap<>();
                    hashmap.put(url, s3);
                    listener.onVideoCached(hashmap);
                }
                // This runs after the listener call, so inside onVideoCached the video still
                // reports its earlier cached URL. An exception earlier in the block skips both
                // steps.
                assets.video.setCachedUrl(s3);
            }
            catch(Exception exception) {
                if(Logger.isDebugEnabled())
                    exception.printStackTrace();

            }
        } else{
            if(Logger.isWarnEnabled()) {
                Logger.logInfo("CacheVideoTask", "adRequestStatus", (new StringBuilder()).append((new StringBuilder("Failed to download video from URL = ")).append(s).append(", in ").append((System.currentTimeMillis() - assets.cacheStartTime) / 1000L).append(" with error = ").append(s1).toString()).toString());
            }
        }
    }
}
