// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics.profile;

import androidx.annotation.NonNull;

/** Custom profile attributes by kind. */
public final class Attribute {
    private Attribute() {
    }

    @NonNull
    public static StringAttribute customString(@NonNull String key) {
        return new StringAttribute(key);
    }

    @NonNull
    public static NumberAttribute customNumber(@NonNull String key) {
        return new NumberAttribute(key);
    }

    @NonNull
    public static CounterAttribute customCounter(@NonNull String key) {
        return new CounterAttribute(key);
    }

    /**
     * These stub attributes only record key, operation and value, and offer just withValue, while
     * the SDK's string and number attributes also have if-undefined and reset variants.
     */
    public static final class StringAttribute {
        private final String key;

        StringAttribute(String key) {
            this.key = key;
        }

        @NonNull
        public UserProfileUpdate withValue(@NonNull String value) {
            return new UserProfileUpdate(key, "set", value);
        }
    }

    public static final class NumberAttribute {
        private final String key;

        NumberAttribute(String key) {
            this.key = key;
        }

        @NonNull
        public UserProfileUpdate withValue(double value) {
            return new UserProfileUpdate(key, "set", value);
        }
    }

    public static final class CounterAttribute {
        private final String key;

        CounterAttribute(String key) {
            this.key = key;
        }

        @NonNull
        public UserProfileUpdate withDelta(double delta) {
            return new UserProfileUpdate(key, "delta", delta);
        }
    }
}
