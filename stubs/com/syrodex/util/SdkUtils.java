// Stand-in for the ad SDK's helpers (com.syrodex.util.SdkUtils).
package com.syrodex.util;

import android.content.Context;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SdkUtils {
    private static final AtomicInteger requestIds = new AtomicInteger(1);
    private static final AtomicLong broadcastIds = new AtomicLong(System.currentTimeMillis());
    private static boolean hwAcceleration;

    /** Ids count down from -1, so they never meet a handler's (positive) identity hash code. */
    public static int generateRequestId() {
        return -requestIds.getAndIncrement();
    }

    public static long generateBroadcastId() {
        return broadcastIds.incrementAndGet();
    }

    public static void setHWAccelerationEnabled(boolean enabled) {
        hwAcceleration = enabled;
    }

    /** Highest video bitrate (kbit/s) picked for this device. */
    public static int getMaxBitrate(Context context) {
        return 2000;
    }

    public static String prepareUrl(String url) {
        return url == null ? null : url.trim();
    }

    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url.trim(), "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
