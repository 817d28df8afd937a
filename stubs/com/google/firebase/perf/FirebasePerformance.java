// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served by Maven Central.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the collection flag and the network requests timed through FirebasePerfOkHttpClient; sends nothing. */
public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    /** One timed HTTP request; responseCode is -1 when the call threw. */
    public static final class NetworkRequest {
        public final String url;
        public final String method;
        public final int responseCode;
        public final long durationMillis;

        public NetworkRequest(String url, String method, int responseCode, long durationMillis) {
            this.url = url;
            this.method = method;
            this.responseCode = responseCode;
            this.durationMillis = durationMillis;
        }
    }

    private final List<NetworkRequest> requests = new ArrayList<>();
    /**
     * Held only in memory, so each process starts enabled; the real SDK keeps this setting across
     * app restarts.
     */
    private boolean collectionEnabled = true;

    private FirebasePerformance() {
    }

    @NonNull
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }

    public synchronized void setPerformanceCollectionEnabled(boolean enable) {
        collectionEnabled = enable;
    }

    /** Recorded only while collection is enabled. */
    public synchronized void recordNetworkRequest(@NonNull NetworkRequest request) {
        if (collectionEnabled) requests.add(request);
    }

    @NonNull
    public synchronized List<NetworkRequest> getNetworkRequests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }
}
