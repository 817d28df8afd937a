// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served by Maven Central.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * No messaging server is reached. There is no registration token until one is handed to the
 * service through FirebaseMessagingService.dispatchNewToken; until then getToken fails the way FCM
 * does without its service (IOException "SERVICE_NOT_AVAILABLE").
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;
    /**
     * Starts false here; the real SDK starts true unless the manifest turns auto-init off.
     */
    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized Task<String> getToken() {
        if (token == null) return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        return Tasks.forResult(token);
    }

    public synchronized boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public synchronized void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    synchronized void setToken(String newToken) {
        token = newToken;
    }
}
