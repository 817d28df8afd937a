// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by Maven Central.
package com.appsflyer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps what it is given in memory and sends nothing. Attribution and deep-link data come only
 * from AppsFlyer's servers, so the stored listeners are never called by the stand-in itself.
 * getAppsFlyerUID answers an id made once per process; it is null before init.
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One in-app event as handed to logEvent. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final List<DeepLinkListener> deepLinkListeners = new ArrayList<>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String uid;
    private boolean started;
    private String uninstallToken;

    private AppsFlyerLib() {
    }

    @NonNull
    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized AppsFlyerLib init(@NonNull String key, @Nullable AppsFlyerConversionListener listener,
                                          @NonNull Context context) {
        devKey = key;
        conversionListener = listener;
        if (uid == null) uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        return this;
    }

    public synchronized void start(@NonNull Context context, @Nullable String key,
                                   @Nullable AppsFlyerRequestListener listener) {
        // Ignores the key and never calls the listener; the AppsFlyer SDK reports the launch
        // request's success or error to it.
        started = true;
    }

    public synchronized void logEvent(@NonNull Context context, @NonNull String eventName,
                                      @Nullable Map<String, Object> eventValues,
                                      @Nullable AppsFlyerRequestListener listener) {
        // The listener is never called, though the AppsFlyer SDK reports each event request's
        // outcome to it; values are copied, so later edits by the caller stay unseen.
        events.add(new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
    }

    public synchronized void subscribeForDeepLink(@NonNull DeepLinkListener listener) {
        deepLinkListeners.add(listener);
    }

    public synchronized void updateServerUninstallToken(@NonNull Context context, @NonNull String token) {
        uninstallToken = token;
    }

    @Nullable
    public synchronized String getAppsFlyerUID(@NonNull Context context) {
        return uid;
    }

    @NonNull
    public synchronized List<Event> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    @NonNull
    public synchronized List<DeepLinkListener> getDeepLinkListeners() {
        return Collections.unmodifiableList(new ArrayList<>(deepLinkListeners));
    }

    @Nullable
    public synchronized AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    @Nullable
    public synchronized String getUninstallToken() {
        return uninstallToken;
    }
}
