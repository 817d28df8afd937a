// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), not served by Maven Central.
package com.google.firebase.crashlytics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is given in memory and sends nothing. Each recorded exception becomes a report
 * carrying the log lines written before it; sendUnsentReports moves the pending reports to the
 * sent list without leaving the process.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** One non-fatal report: the exception, the log lines before it, and keys and user id at that time. */
    public static final class Report {
        public final Throwable exception;
        public final List<String> logs;
        public final Map<String, String> customKeys;
        public final String userId;

        Report(Throwable exception, List<String> logs, Map<String, String> customKeys, String userId) {
            this.exception = exception;
            this.logs = logs;
            this.customKeys = customKeys;
            this.userId = userId;
        }
    }

    private final List<String> logs = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<Report> unsentReports = new ArrayList<>();
    private final List<Report> sentReports = new ArrayList<>();
    private String userId = "";
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The collection flag is never read: reports wait for sendUnsentReports either way, while the
     * real SDK uploads them on its own whenever collection is enabled.
     */
    public synchronized void recordException(@NonNull Throwable throwable) {
        unsentReports.add(new Report(throwable, new ArrayList<>(logs),
                new LinkedHashMap<>(customKeys), userId));
    }

    public synchronized void log(@NonNull String message) {
        logs.add(message);
    }

    /**
     * Only String values are taken here; the real class also has overloads for boolean, int, long,
     * float and double values.
     */
    public synchronized void setCustomKey(@NonNull String key, @NonNull String value) {
        customKeys.put(key, value);
    }

    public synchronized void setUserId(@NonNull String identifier) {
        userId = identifier;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void sendUnsentReports() {
        sentReports.addAll(unsentReports);
        unsentReports.clear();
    }

    /** All reports recorded so far, sent or not, oldest first (for tests). */
    @NonNull
    public synchronized List<Report> getRecordedReports() {
        List<Report> all = new ArrayList<>(sentReports);
        all.addAll(unsentReports);
        return Collections.unmodifiableList(all);
    }

    @NonNull
    public synchronized List<Report> getUnsentReports() {
        return Collections.unmodifiableList(new ArrayList<>(unsentReports));
    }

    @NonNull
    public synchronized List<String> getLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    @NonNull
    public synchronized Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }

    @NonNull
    public synchronized String getUserId() {
        return userId;
    }

    public synchronized boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
