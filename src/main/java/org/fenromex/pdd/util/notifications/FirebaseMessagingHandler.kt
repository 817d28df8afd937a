/*
 * Handles incoming push messages and token refreshes. A message that the mapper can convert is
 * shown as a notification with the injected settings. Otherwise, AppsFlyer uninstall-tracking
 * messages are dropped, and any other message goes to the external handler if it accepts it, or to
 * the base class if not. A new token goes to the external handler, AppsFlyer and the token syncer.
 */
package org.fenromex.pdd.util.notifications

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import app.core.ExternalPushHandler
import app.core.LeaderboardRepository
import app.core.PushMessageMapper
import app.core.PushNotifier
import app.core.PushTokenSyncer
import app.core.SettingsStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FirebaseMessagingHandler : Hilt_FirebaseMessagingHandler() {

    @Inject
    lateinit var leaderboardRepository: LeaderboardRepository

    @Inject
    lateinit var settings: SettingsStore

    override fun onMessageReceived(message: RemoteMessage) {
        // The mapper is called twice, and the non-null assertion on the second call relies on it
        // returning the same result both times.
        if (PushMessageMapper.fromRemoteMessage(message) != null) {
            val pushMessage = PushMessageMapper.fromRemoteMessage(message)!!
            // Генерируем, показываем нотификатор
            val currentSettings = settings
            PushNotifier(this, pushMessage, currentSettings).showNotificationAsync()
            return
        }

        // This is checked only after mapping fails, so a message that maps is still shown even if
        // it has this key.
        if (message.data.containsKey("af-uinstall-tracking")) {
            // Служебное сообщение AppsFlyer для отслеживания удалений, ничего не делаем
            return
        }

        // Сообщения, которые понимает внешний обработчик, отдаём ему, остальные — базовой реализации
        if (ExternalPushHandler().canHandle(message)) {
            // A new handler instance is created for the check and a separate one for handling the
            // message.
            ExternalPushHandler().handleMessage(this, message)
        } else {
            super.onMessageReceived(message)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        ExternalPushHandler().updateToken(this, token)
        // Отправляем в AppsFlyer
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        // В наш сервер
        val pushTokenSyncer = PushTokenSyncer(this, leaderboardRepository)
        // isUpdate = true marks this call as a token refresh.
        pushTokenSyncer.syncToken(token, isUpdate = true)
    }
}
