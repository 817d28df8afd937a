/*
 * Forwards pushes and tokens to AppMetrica's processing. A caller first asks canHandle, passes
 * only the messages that match to handleMessage, and sends each new token to updateToken.
 */
package app.core

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.appmetrica.analytics.push.provider.firebase.AppMetricaMessagingService

/**
 * Hands the pushes and tokens that belong to the AppMetrica push service to its SDK, for apps
 * whose own FirebaseMessagingService receives every message.
 */
class ExternalPushHandler {
    /**
     * Matching is decided by AppMetrica's static check on the message.
     */
    fun canHandle(message: RemoteMessage): Boolean =
        AppMetricaMessagingService.isNotificationRelatedToSDK(message)

    fun handleMessage(context: Context, message: RemoteMessage) {
        // A plain object is created for each call just to run its processing; constructing it this
        // way does not start it as an Android service.
        AppMetricaMessagingService().processPush(context, message)
    }

    fun updateToken(context: Context, token: String) {
        AppMetricaMessagingService().processToken(context, token)
    }
}
