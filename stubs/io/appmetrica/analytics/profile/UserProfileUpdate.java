// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics.profile;

import androidx.annotation.NonNull;

/**
 * One change to a profile attribute: "set" replaces the value, "delta" adds to a counter.
 */
public final class UserProfileUpdate {
    @NonNull
    public final String attributeName;
    @NonNull
    public final String operation;
    public final Object value;

    UserProfileUpdate(@NonNull String attributeName, @NonNull String operation, Object value) {
        this.attributeName = attributeName;
        this.operation = operation;
        this.value = value;
    }
}
