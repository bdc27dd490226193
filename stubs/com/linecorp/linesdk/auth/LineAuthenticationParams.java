/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served as a jar): the
 * parameters of a LINE login, built as the project builds them.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineAuthenticationParams {
    private final List<Scope> scopes;

    private LineAuthenticationParams(Builder builder) {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(builder.scopes));
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private List<Scope> scopes = Collections.emptyList();

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes == null ? Collections.<Scope>emptyList() : scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(this);
        }
    }
}
