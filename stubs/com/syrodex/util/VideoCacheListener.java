// Stand-in for the ad SDK's video-cache callback type (com.syrodex.util.VideoCacheListener).
package com.syrodex.util;

import java.util.Map;

public interface VideoCacheListener {
    /** The cached video: its URL mapped to the local file it was saved to. */
    void onVideoCached(Map<String, String> cachedUrls);
}
