// Stand-in for Play Services Basement (com.google.android.gms:play-services-basement), not served by Maven Central.
package com.google.android.gms.common.internal;

import androidx.annotation.NonNull;

public final class Preconditions {
    private Preconditions() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    @NonNull
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
