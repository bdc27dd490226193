/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * AccessToken. The current token is the one of the last sign-in of LoginManager, until logOut.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(
                new LinkedHashSet<>(permissions == null ? Collections.<String>emptySet() : permissions));
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /**
     * This is only a null check. The Facebook SDK also treats an expired current token as
     * inactive, and tokens in this stub carry no expiry.
     */
    public static boolean isCurrentAccessTokenActive() {
        return currentAccessToken != null;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " appId:" + applicationId + " permissions:" + permissions + "}";
    }
}
