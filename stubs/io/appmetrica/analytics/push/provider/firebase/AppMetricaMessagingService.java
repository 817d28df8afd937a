// Stand-in for the AppMetrica Push SDK's Firebase provider (io.appmetrica.analytics:push), not served by Maven Central.
package io.appmetrica.analytics.push.provider.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Recognises AppMetrica pushes by their "yamp" payload key and remembers the last push and token it
 * was handed; no push server is contacted and nothing is shown.
 */
public class AppMetricaMessagingService extends FirebaseMessagingService {
    private static RemoteMessage lastPush;
    private static String lastToken;

    public static boolean isNotificationRelatedToSDK(@NonNull RemoteMessage message) {
        return message.getData().containsKey("yamp");
    }

    public void processPush(@NonNull Context context, @NonNull RemoteMessage message) {
        synchronized (AppMetricaMessagingService.class) {
            lastPush = message;
        }
    }

    public void processToken(@NonNull Context context, @NonNull String token) {
        synchronized (AppMetricaMessagingService.class) {
            lastToken = token;
        }
    }

    public static synchronized RemoteMessage getLastPush() {
        return lastPush;
    }

    public static synchronized String getLastToken() {
        return lastToken;
    }
}
