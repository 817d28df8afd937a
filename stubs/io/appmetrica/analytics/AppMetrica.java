// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.appmetrica.analytics.profile.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps reported events and profile updates in memory and sends nothing. Startup parameters
 * (the device id hash) come only from AppMetrica's startup server, so requestStartupParams answers
 * onRequestError(NETWORK) on the main thread.
 */
public final class AppMetrica {
    /** One reported event; params is null when reported without parameters. */
    public static final class Event {
        public final String name;
        @Nullable
        public final Map<String, Object> params;

        Event(String name, @Nullable Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final List<UserProfile> profiles = new ArrayList<>();
    private static AppMetricaConfig config;
    private static String userProfileId;
    private static boolean activityAutoTracking;

    private AppMetrica() {
    }

    public static synchronized void activate(@NonNull Context context, @NonNull AppMetricaConfig newConfig) {
        config = newConfig;
    }

    public static synchronized void enableActivityAutoTracking(@NonNull Application application) {
        activityAutoTracking = true;
    }

    public static synchronized void setUserProfileID(@Nullable String id) {
        userProfileId = id;
    }

    public static synchronized void reportEvent(@NonNull String eventName) {
        events.add(new Event(eventName, null));
    }

    public static synchronized void reportEvent(@NonNull String eventName, @Nullable Map<String, Object> attributes) {
        events.add(new Event(eventName, attributes == null ? null : new HashMap<>(attributes)));
    }

    public static synchronized void reportUserProfile(@NonNull UserProfile profile) {
        profiles.add(profile);
    }

    public static void requestStartupParams(@NonNull Context context, @NonNull StartupParamsCallback callback,
                                            @NonNull List<String> params) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onRequestError(StartupParamsCallback.Reason.NETWORK, null));
    }

    /**
     * Returns a snapshot copy that later reports do not change. This getter and the ones below
     * have no counterpart in AppMetrica, which gives no way to read back what was reported.
     */
    @NonNull
    public static synchronized List<Event> getReportedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    @NonNull
    public static synchronized List<UserProfile> getReportedProfiles() {
        return Collections.unmodifiableList(new ArrayList<>(profiles));
    }

    @Nullable
    public static synchronized AppMetricaConfig getConfig() {
        return config;
    }

    @Nullable
    public static synchronized String getUserProfileID() {
        return userProfileId;
    }

    public static synchronized boolean isActivityAutoTracking() {
        return activityAutoTracking;
    }
}
