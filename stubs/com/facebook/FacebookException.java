/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * the SDK's error type.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
