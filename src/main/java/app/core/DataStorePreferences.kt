/*
 * Stores app flags and small integer values in a Preferences DataStore, exposing each one as a
 * Flow plus a suspend setter. Each observe method maps store.data to one key and substitutes a
 * default when the key is absent. distinctUntilChanged drops repeats, so collectors only react
 * when that key's value changes. Each setter writes one key through store.edit. On construction, a
 * background coroutine resets the two download prompt flags to false after a short delay.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DataStorePreferences(private val store: DataStore<Preferences>) : DataStorage {

    private val firstOpenHintKey = booleanPreferencesKey("first_open_hint_shown")
    private val explanationShownKey = booleanPreferencesKey("explanation_dialog_was_showed")
    private val downloadNextPopupKey = booleanPreferencesKey("should_show_download_next_video_required_popup")
    private val downloadAllDialogKey = booleanPreferencesKey("should_show_download_all_videos_required_dialog")
    private val showResultHintKey = booleanPreferencesKey("show_result_hint")
    private val lastHazardResultKey = intPreferencesKey("last_hazard_exam_result")
    private val hazardDescShownKey = booleanPreferencesKey("hazard_exam_desc_shown")

    /**
     * Builds a separate int key per index (index 3 gives "clip_3"), so every index keeps its own
     * stored clip value.
     */
    private fun clipKey(index: Int): Preferences.Key<Int> =
        intPreferencesKey("clip_$index")

    /**
     * Runs for every new instance, so both download prompt flags start at false each time this
     * class is constructed; exceptions are recorded to Crashlytics rather than thrown to callers.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            delay(300L)
            try {
                // Reset popups
                setDownloadAllDialogShown(false)
                setDownloadNextPopupShown(false)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Removes every key, so each observer falls back to its default; for example, the show-result
     * hint reads true again.
     */
    override suspend fun clearAll() {
        store.edit { it.clear() }
    }

    /**
     * Emits -1 until a result has been stored.
     */
    override fun observeLastHazardResult(): Flow<Int> =
        store.data.map { it[lastHazardResultKey] ?: -1 }.distinctUntilChanged()

    override suspend fun setLastHazardResult(result: Int) {
        store.edit { it[lastHazardResultKey] = result }
    }

    override fun observeDownloadAllDialogShown(): Flow<Boolean> =
        store.data.map { it[downloadAllDialogKey] ?: false }.distinctUntilChanged()

    /**
     * Writes false, which differs from the absent-key default of true; only clearAll brings that
     * default back.
     */
    override suspend fun resetShowResultHint() {
        store.edit { it[showResultHintKey] = false }
    }

    override suspend fun setDownloadAllDialogShown(shown: Boolean) {
        store.edit { it[downloadAllDialogKey] = shown }
    }

    override suspend fun setHazardDescShown() {
        store.edit { it[hazardDescShownKey] = true }
    }

    /**
     * Defaults to true, unlike the other boolean flags here.
     */
    override fun observeShowResultHint(): Flow<Boolean> =
        store.data.map { it[showResultHintKey] ?: true }.distinctUntilChanged()

    override suspend fun setExplanationShown() {
        store.edit { it[explanationShownKey] = true }
    }

    override fun observeHazardDescShown(): Flow<Boolean> =
        store.data.map { it[hazardDescShownKey] ?: false }.distinctUntilChanged()

    override fun observeFirstOpenHint(): Flow<Boolean> =
        store.data.map { it[firstOpenHintKey] ?: false }.distinctUntilChanged()

    override fun observeDownloadNextPopup(): Flow<Boolean> =
        store.data.map { it[downloadNextPopupKey] ?: false }.distinctUntilChanged()

    /**
     * Emits -1 for an index that was never set; each index is read independently of the others.
     */
    override fun observeClipIndex(index: Int): Flow<Int> =
        store.data.map { it[clipKey(index)] ?: -1 }.distinctUntilChanged()

    override suspend fun setDownloadNextPopupShown(shown: Boolean) {
        store.edit { it[downloadNextPopupKey] = shown }
    }

    override suspend fun setFirstOpenHintShown() {
        store.edit { it[firstOpenHintKey] = true }
    }

    override suspend fun setClipIndex(index: Int, clipIndex: Int) {
        store.edit { it[clipKey(index)] = clipIndex }
    }

    override fun observeExplanationShown(): Flow<Boolean> =
        store.data.map { it[explanationShownKey] ?: false }.distinctUntilChanged()
}
