/*
 * Builds and posts a notification for one push type. The texts come from LocalPushMessages, and a
 * content intent that opens the launcher activity is attached when the package has one. Posting
 * happens only when the permission is granted.
 */
package app.core

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.exam.data.services.push.LocalPushMessages
import com.exam.data.services.push.PushState
import com.exam.data.services.push.toBundle

/**
 * Posts the local push of a [PushState] on the "exam-main" channel that LocalPushScheduler
 * registers. Tapping it opens the app's launcher screen with the push type in the extras
 * (see toBundle). Without POST_NOTIFICATIONS nothing is posted.
 */
class LocalPushNotifier(private val ctx: Context) {
    fun show(type: PushState) {
        val push = LocalPushMessages(ctx).getMessage(type)
        // PRIORITY_HIGH only matters below Android 8, where the channel's importance does not yet
        // decide.
        val builder = NotificationCompat.Builder(ctx, "exam-main")
            .setSmallIcon(ctx.applicationInfo.icon)
            .setContentTitle(push.title)
            .setContentText(push.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(push.text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
        // Without a launch intent the notification is still posted, only with no tap action.
        // CLEAR_TASK with NEW_TASK clears the app's existing task, so the launcher screen starts
        // fresh at its root.
        ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)?.let { launch ->
            launch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // These extras travel in the pending intent. FLAG_UPDATE_CURRENT swaps them into an
            // existing one with the same request code, and a mutability flag is required when
            // targeting Android 12 or later.
            launch.putExtras(type.toBundle())
            // The request code is the push type id, so pushes of different types keep their own
            // extras.
            builder.setContentIntent(
                PendingIntent.getActivity(ctx, type.id, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Posting again with the same message id replaces the shown notification instead of
            // adding a second one.
            NotificationManagerCompat.from(ctx).notify(push.id, builder.build())
        }
    }
}
