/*
 * Stand-in for Google Sign-In: com.google.android.gms.auth.api.signin.GoogleSignInOptions (with Builder).
 * Keeps what the app asks of the sign-in: the email, and an ID token for a server client id.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean emailRequested;
    private final String serverClientId;

    private GoogleSignInOptions(boolean emailRequested, String serverClientId) {
        this.emailRequested = emailRequested;
        this.serverClientId = serverClientId;
    }

    boolean isEmailRequested() {
        return emailRequested;
    }

    /** The client id an ID token was asked for, or null when none was asked. */
    String getServerClientId() {
        return serverClientId;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{email=" + emailRequested + ", idTokenFor=" + serverClientId + "}";
    }

    public static final class Builder {
        private boolean emailRequested;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested, serverClientId);
        }
    }
}
