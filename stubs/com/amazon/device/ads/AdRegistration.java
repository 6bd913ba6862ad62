// Stand-in for Amazon Mobile Ads' AdRegistration.
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;
    static boolean testing;

    public static void setAppKey(String key) { appKey = key; }
    public static void enableTesting(boolean on) { testing = on; }
}
