/*
 * Stand-in for Google Play services: com.google.android.gms.common.api.ApiException,
 * the exception a failed Google API task (e.g. sign-in) carries, with its status code
 * (12501 = sign-in cancelled).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /** The real class is built from a Status; here from its code and message. */
    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + (statusMessage == null ? "" : statusMessage));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
