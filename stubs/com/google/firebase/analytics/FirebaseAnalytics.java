// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not served by Maven Central.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps logged events and user properties in memory and sends nothing. The app instance id is
 * made once per process, as the real SDK makes one per install.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** One logged event; params is null when the event was logged without parameters. */
    public static final class Event {
        public final String name;
        @Nullable
        public final Bundle params;

        Event(String name, @Nullable Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static FirebaseAnalytics getInstance(@NonNull Context context) {
        return INSTANCE;
    }

    static FirebaseAnalytics getDefault() {
        return INSTANCE;
    }

    /**
     * Records every event, even with collection disabled and with names the library would reject
     * as too long or reserved.
     */
    public synchronized void logEvent(@NonNull String name, @Nullable Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /** A null value clears the property. */
    public synchronized void setUserProperty(@NonNull String name, @Nullable String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    @NonNull
    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    /**
     * Not in the library's API, which offers no way to read logged events back.
     */
    @NonNull
    public synchronized List<Event> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    @NonNull
    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
    }

    public synchronized boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
