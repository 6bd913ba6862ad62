// Stand-in for the ad SDK's checked exception (com.syrodex.sdk.RFMException).
package com.syrodex.sdk;

public class RFMException extends Exception {
    public static final int INVALID_CACHED_AD_REQUEST = 1;
    public static final String INVALID_CACHED_AD_REQUEST_MESSAGE = "Ad request is neither cacheable nor interstitial";
    public RFMException(int code, String message) {
        super(message + " (" + code + ")");
    }
}
