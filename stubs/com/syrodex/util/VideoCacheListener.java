// Stand-in for the ad SDK's video-cache callback type (com.syrodex.util.VideoCacheListener).
package com.syrodex.util;

public interface VideoCacheListener {
}
