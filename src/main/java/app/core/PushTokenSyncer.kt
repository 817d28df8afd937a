/*
 * Decides whether to send a push token through the leaderboard repository. It records the sent
 * state in the default preferences and clears that record when sending fails.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PushTokenSyncer(
    private val context: Context,
    private val leaderboardRepository: LeaderboardRepository
) {
    private val prefKey = "pref_initial_push_token_sent"

    fun isTokenSent(): Boolean {
        return context.defaultPrefs.getBoolean(prefKey, false)
    }

    fun saveSentFlag(value: Boolean) {
        context.defaultPrefs.edit { putBoolean(prefKey, value) }
    }

    fun syncToken(token: String, isUpdate: Boolean) {
        val listIdPresent = leaderboardRepository.isListIdPresent()
        // Nothing is sent until a list id exists. After that, an update always sends, and a first
        // token is sent only if none is recorded.
        val shouldSend = listIdPresent && (isUpdate || !isTokenSent())

        if (shouldSend) {
            // The flag is set before the send starts, so a repeat call during it will not resend.
            saveSentFlag(true)
            CoroutineScope(Dispatchers2.io()).launch {
                leaderboardRepository
                    .sendPushToken(token)
                    .onFailure { resetSentFlag(it) }
            }
        }
    }

    private fun resetSentFlag(error: ErrorInfo) {
        saveSentFlag(false)
    }
}
