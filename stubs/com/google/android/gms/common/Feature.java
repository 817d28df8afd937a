// Stand-in for Play Services Basement (com.google.android.gms:play-services-basement), not served by Maven Central.
package com.google.android.gms.common;

import androidx.annotation.NonNull;

/** An optional Play Services API feature, named with a version. */
public class Feature {
    private final String name;
    private final long version;

    public Feature(@NonNull String name, long version) {
        this.name = name;
        this.version = version;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
