// Stand-in for the ad SDK's error codes (com.syrodex.sdk.RFMError).
package com.syrodex.sdk;

public enum RFMError {
    VAST_PARSE_ERROR, NO_RESPONSE_FROM_SERVER_ERROR
}
