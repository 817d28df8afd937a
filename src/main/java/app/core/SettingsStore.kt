/*
 * Keeps app settings as boolean entries in a Preferences DataStore and offers them three ways: a
 * synchronous SettingsState snapshot, one Flow per setting, and suspend setters that each write
 * one key. A collector started at construction rebuilds the snapshot on every DataStore emission.
 * Until that first emission arrives, state holds the constructor defaults. The snapshot and each
 * Flow apply their own fallback when a key is absent. Writes reach readers only through the
 * DataStore data stream.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The scope passed in owns the snapshot collector, which keeps running until that scope is
 * cancelled.
 */
class SettingsStore(
    private val dataStore: DataStore<Preferences>,
    private val context: Context,
    scope: CoroutineScope,
) {

    /**
     * These key names are the stored identifiers. Renaming one leaves older stored values unread,
     * so the fallback default applies instead.
     */
    companion object {
        val turboModeKey = booleanPreferencesKey("turbo_mode")
        val reviewMistakeKey = booleanPreferencesKey("review_mistake_after_question")
        val shuffleAnswersKey = booleanPreferencesKey("shuffle_answers")
        val autoOpenHintsKey = booleanPreferencesKey("auto_open_hints")
        val acceptAnswersKey = booleanPreferencesKey("accept_answers")
        val confirmTicketExitKey = booleanPreferencesKey("confirm_ticket_exit")
        val allowNotificationsKey = booleanPreferencesKey("allow_notifications")
        val cachingEnabledKey = booleanPreferencesKey("caching_enabled")
        val speechAutoPlayKey = booleanPreferencesKey("speech_auto_play_enabled")
        val darkModeKey = booleanPreferencesKey("dark_mode_enabled")
    }

    /**
     * These defaults match the fallbacks used in init, except allowNotifications, which init takes
     * from the permission check when the key is absent.
     */
    data class SettingsState(
        val turboModeEnabled: Boolean = false,
        val reviewMistakeAfterQuestion: Boolean = true,
        val shuffleAnswers: Boolean = false,
        val autoOpenHints: Boolean = false,
        val acceptAnswers: Boolean = FeatureFlags.acceptAnswers.isEnabled(),
        val confirmTicketExit: Boolean = true,
        val allowNotifications: Boolean = true,
        val cachingEnabled: Boolean = false,
        val isSpeechAutoPlayEnabled: Boolean = false,
        val isDarkModeEnabled: Boolean? = null
    ) {
        /**
         * Turbo (instant) mode moves on without the 600 ms pause, so the test screens skip their
         * page and layout animations too.
         */
        fun isReducedMotion(): Boolean = turboModeEnabled
    }

    /**
     * Each emission replaces this whole object, so a reader gets one complete SettingsState rather
     * than a mix of old and new fields.
     */
    var state: SettingsState = SettingsState()

    /**
     * launchIn starts collecting at once in the given scope, and the first emission carries
     * whatever is already stored.
     */
    init {
        // Keeps the in-memory snapshot in sync with the stored preferences
        dataStore.data
            .onEach { prefs ->
                state = SettingsState(
                    turboModeEnabled = prefs[turboModeKey] ?: false,
                    reviewMistakeAfterQuestion = prefs[reviewMistakeKey] ?: true,
                    shuffleAnswers = prefs[shuffleAnswersKey] ?: false,
                    autoOpenHints = prefs[autoOpenHintsKey] ?: false,
                    acceptAnswers = prefs[acceptAnswersKey] ?: FeatureFlags.acceptAnswers.isEnabled(),
                    confirmTicketExit = prefs[confirmTicketExitKey] ?: true,
                    allowNotifications = prefs[allowNotificationsKey] ?: hasNotificationPermission(),
                    cachingEnabled = prefs[cachingEnabledKey] ?: false,
                    isSpeechAutoPlayEnabled = prefs[speechAutoPlayKey] ?: false,
                    isDarkModeEnabled = prefs[darkModeKey],
                )
            }
            .launchIn(scope)
    }

    val turboModeFlow: Flow<Boolean> =
        dataStore.data.map { it[turboModeKey] ?: false }

    val reviewMistakeFlow: Flow<Boolean> =
        dataStore.data.map { it[reviewMistakeKey] ?: true }

    val shuffleAnswersFlow: Flow<Boolean> =
        dataStore.data.map { it[shuffleAnswersKey] ?: false }

    val autoOpenHintsFlow: Flow<Boolean> =
        dataStore.data.map { it[autoOpenHintsKey] ?: false }

    /**
     * The fallback reads the feature flag on every mapped emission, so the value follows the flag
     * until the user stores a choice.
     */
    val acceptAnswersFlow: Flow<Boolean> =
        dataStore.data.map { it[acceptAnswersKey] ?: FeatureFlags.acceptAnswers.isEnabled() }

    val confirmTicketExitFlow: Flow<Boolean> =
        dataStore.data.map { it[confirmTicketExitKey] ?: true }

    // The stored preference only counts while the OS permission is granted
    val notificationsFlow: Flow<Boolean> =
        dataStore.data.map { prefs ->
            val storedPreference = prefs[allowNotificationsKey] ?: true
            // The permission is checked only when the store emits, so granting it in the OS does
            // not by itself produce a new value.
            val osAllows = hasNotificationPermission()
            // For example, a stored true with the permission denied gives false.
            osAllows && storedPreference
        }

    val cachingEnabledFlow: Flow<Boolean> =
        dataStore.data.map { it[cachingEnabledKey] ?: false }

    val speechAutoPlayFlow: Flow<Boolean> =
        dataStore.data.map { it[speechAutoPlayKey] ?: false }

    /**
     * Null means the key was never set or was removed through setDarkModeEnabled(null), and
     * callers decide how to treat it.
     */
    val darkModeFlow: Flow<Boolean?> =
        dataStore.data.map { it[darkModeKey] }


    /**
     * Each setter edits one key in a single DataStore transaction. The change reaches state and
     * the matching Flow through the next data emission.
     */
    suspend fun setConfirmTicketExit(value: Boolean) {
        dataStore.edit { it[confirmTicketExitKey] = value }
    }

    /**
     * Passing null removes the key instead of storing a value, so darkModeFlow and the snapshot go
     * back to null.
     */
    suspend fun setDarkModeEnabled(enabled: Boolean?) {
        dataStore.edit {
            if (enabled == null) {
                it.remove(darkModeKey)
            } else {
                it[darkModeKey] = enabled
            }
        }
    }

    suspend fun setReviewMistakeAfterQuestion(value: Boolean) {
        dataStore.edit { it[reviewMistakeKey] = value }
    }

    /**
     * This stores only the user's choice, and notificationsFlow still reports false while the OS
     * permission is missing.
     */
    suspend fun setNotificationsAllowed(allowed: Boolean) {
        dataStore.edit { it[allowNotificationsKey] = allowed }
    }

    suspend fun setSpeechAutoPlay(enabled: Boolean) {
        dataStore.edit { it[speechAutoPlayKey] = enabled }
    }

    suspend fun setTurboMode(enabled: Boolean) {
        dataStore.edit { it[turboModeKey] = enabled }
    }

    // Also clears the stored preference when the OS permission is missing
    private fun hasNotificationPermission(): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so earlier
        // versions have nothing to check and count as granted.
        val osAllows = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        if (osAllows.not()) {
            // The write runs on its own coroutine outside the given scope, and this function
            // returns without waiting for it. The stored false appears in a later emission.
            CoroutineScope(Dispatchers.IO).launch {
                setNotificationsAllowed(false)
            }
        }

        // The result reflects only the OS permission, not the stored preference.
        return osAllows
    }

    suspend fun setAcceptAnswers(enabled: Boolean) {
        dataStore.edit { it[acceptAnswersKey] = enabled }
    }

    suspend fun setShuffleAnswers(enabled: Boolean) {
        dataStore.edit { it[shuffleAnswersKey] = enabled }
    }

    suspend fun setAutoOpenHints(enabled: Boolean) {
        dataStore.edit { it[autoOpenHintsKey] = enabled }
    }
}
