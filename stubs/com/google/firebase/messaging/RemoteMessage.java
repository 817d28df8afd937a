// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging), not served by Maven Central.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A push message with its data payload. */
public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    public static final class Builder {
        private final Map<String, String> data = new LinkedHashMap<>();

        /**
         * The destination is dropped here; the real builder keeps it, and the built message
         * reports it through getTo.
         */
        public Builder(@NonNull String to) {
        }

        @NonNull
        public Builder addData(@NonNull String key, String value) {
            data.put(key, value);
            return this;
        }

        @NonNull
        public Builder setData(@NonNull Map<String, String> newData) {
            data.clear();
            data.putAll(newData);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
