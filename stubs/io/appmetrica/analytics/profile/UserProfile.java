// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics.profile;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A batch of attribute updates, applied in order. */
public final class UserProfile {
    private final List<UserProfileUpdate> updates;

    private UserProfile(List<UserProfileUpdate> updates) {
        this.updates = Collections.unmodifiableList(new ArrayList<>(updates));
    }

    @NonNull
    public List<UserProfileUpdate> getUserProfileUpdates() {
        return updates;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<UserProfileUpdate> updates = new ArrayList<>();

        @NonNull
        public Builder apply(@NonNull UserProfileUpdate update) {
            updates.add(update);
            return this;
        }

        @NonNull
        public UserProfile build() {
            return new UserProfile(updates);
        }
    }
}
