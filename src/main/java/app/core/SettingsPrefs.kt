/*
 * Presents a Preferences DataStore as SharedPreferences. Reads block for the store's current
 * snapshot and find a key by name after old names are mapped through oldKeys. The Editor queues
 * edits as lambdas that commit() replays in one store.edit call. getPrefs() takes the store from
 * the app component's localeDataStoreProvider.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.DaggerAppComponent

/**
 * The app's settings as the older screens read and write them. They live in the settings
 * DataStore that [SettingsStore] reads, so a setting changed on an old page is the one the test
 * screens follow; the old key names are mapped on the current ones, other keys are kept as named.
 */
fun Context.getPrefs(): SharedPreferences = SettingsPrefs(
    ((applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
        .localeDataStoreProvider.get() as DataStore<Preferences>
)

/**
 * Keeps no cache, so each read sees the store's latest data, and any two instances over one store
 * agree.
 */
class SettingsPrefs(private val store: DataStore<Preferences>) : SharedPreferences {

    // Example: "pref_shuffle_answers" becomes SettingsStore.shuffleAnswersKey.name; a key missing
    // from oldKeys is used unchanged.
    private fun name(key: String): String = oldKeys[key] ?: key

    // runBlocking waits for the first emitted snapshot, so every read blocks the calling thread
    // until the store has loaded.
    private fun prefs(): Preferences = runBlocking { store.data.first() }

    // Matches on the name alone, whatever the key's type; the typed getters then turn a value of
    // another type into their default.
    private fun stored(key: String): Any? = prefs().asMap().entries.firstOrNull { it.key.name == name(key) }?.value

    override fun getAll(): MutableMap<String, *> = prefs().asMap().mapKeys { it.key.name }.toMutableMap()
    // Because of the as? cast, an Int stored under this name returns defValue instead of throwing.
    override fun getString(key: String, defValue: String?): String? = stored(key) as? String ?: defValue
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        (stored(key) as? Set<String>)?.toMutableSet() ?: defValues
    override fun getInt(key: String, defValue: Int): Int = stored(key) as? Int ?: defValue
    override fun getLong(key: String, defValue: Long): Long = stored(key) as? Long ?: defValue
    override fun getFloat(key: String, defValue: Float): Float = stored(key) as? Float ?: defValue
    override fun getBoolean(key: String, defValue: Boolean): Boolean = stored(key) as? Boolean ?: defValue
    override fun contains(key: String): Boolean = stored(key) != null
    // Every call starts with an empty queue; the edits of two editors are never merged.
    override fun edit(): SharedPreferences.Editor = Editor()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}

    /** Changes are kept until commit or apply, which both write them at once. */
    private inner class Editor : SharedPreferences.Editor {
        /**
         * Edits run in call order: a put after clear() survives the commit, while a clear() after
         * a put erases it.
         */
        private val changes = mutableListOf<(MutablePreferences) -> Unit>()

        private fun put(block: (MutablePreferences) -> Unit) = apply { changes.add(block) }

        /**
         * A null value removes the key, as the SharedPreferences.Editor contract specifies.
         */
        override fun putString(key: String, value: String?) = put { p ->
            if (value == null) p.remove(stringPreferencesKey(name(key))) else p[stringPreferencesKey(name(key))] = value
        }
        override fun putStringSet(key: String, values: MutableSet<String>?) = put { p ->
            if (values == null) p.remove(stringSetPreferencesKey(name(key))) else p[stringSetPreferencesKey(name(key))] = values
        }
        override fun putInt(key: String, value: Int) = put { it[intPreferencesKey(name(key))] = value }
        override fun putLong(key: String, value: Long) = put { it[longPreferencesKey(name(key))] = value }
        override fun putFloat(key: String, value: Float) = put { it[floatPreferencesKey(name(key))] = value }
        override fun putBoolean(key: String, value: Boolean) = put { it[booleanPreferencesKey(name(key))] = value }
        /**
         * Removes by name over all key types, since the stored value's type is not known at this
         * point.
         */
        override fun remove(key: String) = put { p -> p.asMap().keys.filter { it.name == name(key) }.forEach { p.remove(it) } }
        override fun clear() = put { it.clear() }
        override fun commit(): Boolean {
            // All queued lambdas run inside one edit transaction, so they are written together,
            // and the call waits for that write.
            runBlocking { store.edit { p -> changes.forEach { it(p) } } }
            // Returns true whenever the write finishes; a failing write throws out of runBlocking
            // instead of returning false.
            return true
        }
        override fun apply() {
            commit()
        }
    }

    private companion object {
        /** Old settings keys and the names [SettingsStore] keeps the same settings under. */
        val oldKeys = mapOf(
            "pref_accept_answers" to SettingsStore.acceptAnswersKey.name,
            "pref_shuffle_answers" to SettingsStore.shuffleAnswersKey.name,
            "pref_open_tip" to SettingsStore.autoOpenHintsKey.name,
            "pref_confirm_ticket_exit" to SettingsStore.confirmTicketExitKey.name,
            "review_mistake_after_question_pref" to SettingsStore.reviewMistakeKey.name,
            "pref_allow_notifications" to SettingsStore.allowNotificationsKey.name,
            "pref_turbo_mode_enabled" to SettingsStore.turboModeKey.name,
        )
    }
}
