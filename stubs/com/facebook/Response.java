// Stand-in for the Facebook SDK 3.x Response: a request's outcome, with an error when it was refused.
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
