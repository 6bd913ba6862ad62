// Stand-in for the Facebook SDK 3.x FacebookRequestError: the error a refused request carries.
package com.facebook;

public final class FacebookRequestError {
    private final FacebookException exception;

    FacebookRequestError(String message) {
        exception = new FacebookException(message);
    }

    public FacebookException getException() {
        return exception;
    }
}
