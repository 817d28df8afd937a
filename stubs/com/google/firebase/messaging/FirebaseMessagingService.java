// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), not served by Maven Central.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

/**
 * Base of the app's push service. Nothing arrives from a server: a test hands messages and tokens
 * to the created service through dispatchMessage / dispatchNewToken.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    /** Delivers a message as FCM would: to onMessageReceived of this service. */
    public final void dispatchMessage(@NonNull RemoteMessage message) {
        onMessageReceived(message);
    }

    /** Makes the token current (FirebaseMessaging.getToken answers it) and calls onNewToken. */
    public final void dispatchNewToken(@NonNull String token) {
        FirebaseMessaging.getInstance().setToken(token);
        onNewToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
