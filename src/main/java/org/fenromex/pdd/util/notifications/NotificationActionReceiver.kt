/*
 * Handles broadcasts from push notification actions. onReceive skips broadcasts that lack a
 * context, an intent or extras, and reads the push number for analytics. It then dispatches on the
 * action string. The disable action turns notifications off. The click action dismisses the tapped
 * notification and passes through handleClick, which picks what to open from the app state.
 */
package org.fenromex.pdd.util.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import app.core.AppAnalytics
import app.core.Logger
import app.core.NotificationSettings
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.activities.ActivityStartApp

class NotificationActionReceiver : BroadcastReceiver() {

    fun openStartScreen(context: Context) {
        TaskStackBuilder.create(context)
                .addNextIntent(Intent(context, ActivityStartApp::class.java))
                .startActivities()
    }

    fun openStartScreenFromMain(context: Context) {
        TaskStackBuilder.create(context)
                .addNextIntent(Intent(context, ActivityStartApp::class.java))
                .startActivities()
    }

    fun handleNoAction(context: Context) {}

    /**
     * If the app is ready and done, nothing is opened. If it is ready but not done, or not ready,
     * ActivityStartApp is started as a new task stack, and both helper paths build the same stack.
     */
    fun handleClick(context: Context) {
        Logger.log("push broadcast handleClick")
        val appState = ExamApp.appState
        if (appState.isReady(context)) {
            if (appState.isDone(context)) {
                handleNoAction(context)
            } else {
                openStartScreenFromMain(context)
            }
        } else {
            openStartScreen(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.log("push broadcast received")
        if (context != null && intent != null) {
            Logger.log("push broadcast ctx not null")
            if (intent.extras != null) {
                Logger.log("push broadcast extras not null")
                // Falls back to 0 when the extra is missing, so analytics always get a number.
                val i = intent.extras!!.getInt("extra_push_number", 0)
                // The two checks are separate ifs, but an intent carries one action, so at most
                // one branch runs.
                if (intent.action == "action_disable_notifications") {
                    NotificationManagerCompat.from(context).cancel(120)
                    AppAnalytics.instance.trackPushDisabled(i)
                    Logger.log("pushes disabled $i")
                    NotificationSettings.setEnabled(context, false)
                }
                if (intent.action == "action_notification_click") {
                    // Cancels the notification whose id came with the intent, or id 130 when the
                    // extra is absent.
                    NotificationManagerCompat.from(context).cancel(intent.getIntExtra("extra_notification_id", 130))
                    AppAnalytics.instance.trackPushClick(i)
                    handleClick(context)
                }
            }
        }
    }
}
