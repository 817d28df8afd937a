// Stand-in for Play Services Basement (com.google.android.gms:play-services-basement), not served by Maven Central.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** An OAuth 2.0 scope, identified by its URI. */
public final class Scope {
    private final String scopeUri;

    public Scope(@NonNull String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @NonNull
    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return scopeUri;
    }
}
