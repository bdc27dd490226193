/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * the error of a refused authorisation.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
