// Stand-in for the ad SDK's UI strings (com.syrodex.sdk.RFMConstants).
package com.syrodex.sdk;

public class RFMConstants {
    public static final String SKIP_OFFSET_MESSAGE = "You can skip this ad in ";
    public static final String SKIP_AD_MESSAGE = "Skip Ad";
}
