// Stand-in for the ad SDK's error codes (com.syrodex.sdk.RFMError).
package com.syrodex.sdk;

public enum RFMError {
    VAST_PARSE_ERROR("VAST response could not be parsed"),
    NO_RESPONSE_FROM_SERVER_ERROR("No ad response from the server");

    private final String message;

    RFMError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
