/*
 * Reads two ids from the app graph and passes them with the message to
 * AppIntents.sendSupportEmail.
 */
package app.core

import android.app.Activity
import org.fenromex.pdd.DaggerAppComponent

/**
 * Mail to the developers from the older screens: the app's support e-mail with the user's message,
 * analytics id and leaderboard id.
 */
object SupportHelper {
    @JvmStatic
    fun sendMessage(activity: Activity, message: String) {
        // The application must implement ComponentHolder and its component must be
        // DaggerAppComponent.AppComponentImpl, or the casts throw ClassCastException. Each
        // provider's get() runs at send time.
        val graph = (activity.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl
        AppIntents.sendSupportEmail(
            activity,
            message,
            (graph.appPreferencesProvider.get() as UserIdentity).userId,
            (graph.leaderboardStorageProvider.get() as LeaderboardSharedPrefsStorage).getUserId(),
        )
    }
}
