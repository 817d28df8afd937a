/*
 * Turns one server push into a posted notification. showNotificationAsync checks the user's
 * setting, downloads the optional pictures and then calls show. show builds the notification,
 * takes its tap intent from contentIntent and posts it under the push's message id. The push data
 * is only read, and nothing is kept between calls.
 */
package app.core

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.ActivityStartApp

/**
 * Posts one push of our push server as a notification on channel "exam-main", unless the user
 * turned notifications off. Its tap opens ActivityStartApp with the push's own keys as extras, so
 * the menu's PushIntentHandler reads the click action back through PushMessageMapper.fromBundle.
 */
class PushNotifier(
    private val context: Context,
    private val push: ServerPushData,
    private val settings: SettingsStore,
) {

    /** Images are downloaded off the main thread, so the notification is built and posted there too. */
    fun showNotificationAsync() {
        // Each call launches its own coroutine on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            // first() takes the setting's current value once. When it is false, the pictures are
            // never fetched.
            if (!settings.notificationsFlow.first()) return@launch
            // The two pictures are fetched one after the other, and a missing URL or a failed
            // fetch gives null.
            show(push.image?.let(::loadBitmap), push.largeImage?.let(::loadBitmap))
        }
    }

    private fun show(image: Bitmap?, largeImage: Bitmap?) {
        // Auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.icn_statusbar)
            .setContentTitle(push.title)
            .setContentText(push.body)
            .setContentIntent(contentIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
        // A colour string that parseColor rejects is dropped, and the notification keeps its
        // default colour.
        push.color?.let { color -> runCatching { Color.parseColor(color) }.onSuccess { builder.setColor(it) } }
        // The image picture becomes the large icon of the collapsed notification; largeImage only
        // feeds the expanded style.
        image?.let { builder.setLargeIcon(it) }
        // The expanded form shows the large picture, else the long text, with the large title.
        if (largeImage != null) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(largeImage)
                    .setBigContentTitle(push.largeTitle ?: push.title)
                    .setSummaryText(push.largeBody ?: push.body)
            )
        } else {
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(push.largeTitle ?: push.title)
                    .bigText(push.largeBody ?: push.body)
            )
        }
        // Without the POST_NOTIFICATIONS grant, the built notification is dropped without any
        // error.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // The message id doubles as the notification id, so a later push with the same id
            // replaces the one shown.
            NotificationManagerCompat.from(context).notify(push.messageId, builder.build())
        }
    }

    /**
     * FLAG_UPDATE_CURRENT lets a repeated message id refresh the extras of the existing intent,
     * and FLAG_IMMUTABLE stops receivers from changing them.
     */
    private fun contentIntent(): PendingIntent {
        val intent = Intent(context, ActivityStartApp::class.java).apply {
            // The tap starts a new task and clears any existing one, so the app opens fresh at
            // ActivityStartApp.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // These key names are what the reading side looks up, so renaming one breaks the click
            // handling.
            putExtra("exam-server", true)
            putExtra("title", push.title)
            putExtra("body", push.body)
            putExtra("messageId", push.messageId)
            putExtra("icon", push.icon)
            putExtra("color", push.color)
            putExtra("image", push.image)
            putExtra("image_large", push.largeImage)
            putExtra("large_title", push.largeTitle)
            putExtra("large_body", push.largeBody)
            // A URL action travels as the URL itself, the others as their route.
            putExtra("click_action", (push.clickAction as? DeepLinkAction.OpenUrl)?.url ?: push.clickAction?.route)
        }
        // The request code is the message id, so two pushes do not share one intent's extras.
        return PendingIntent.getActivity(
            context,
            push.messageId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /** A picture that cannot be fetched is left out; the notification still shows. */
    private fun loadBitmap(url: String): Bitmap? =
        runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()

    private companion object {
        // Every notification posted here goes to this one channel.
        const val CHANNEL_ID = "exam-main"
    }
}
