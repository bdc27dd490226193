/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served as a jar): the
 * permission scopes a LINE login asks for (only the one the project names).
 */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
