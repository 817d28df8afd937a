/*
 * A DataStore migration that copies one boolean from SharedPreferences into a Preferences key.
 * DataStore calls shouldMigrate first. When that returns true it runs migrate, and it runs cleanUp
 * only after the migrated data has been stored.
 */
package app.core

import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

class SharedPrefsMigration(
    private val sharedPrefs: SharedPreferences,
    private val oldPrefsKey: String,
    private val newPrefsKey: Preferences.Key<Boolean>
        ) : DataMigration<Preferences> {

    override suspend fun shouldMigrate(currentData: Preferences): Boolean {
        // Once cleanUp removes the old key, this returns false and later startups skip the
        // migration.
        return sharedPrefs.contains(oldPrefsKey)
    }

    override suspend fun migrate(currentData: Preferences): Preferences {
        // The key is known to exist here, so the false default applies only if it is removed
        // concurrently.
        val oldValue = sharedPrefs.getBoolean(oldPrefsKey, false)
        // Any value already stored under newPrefsKey is overwritten by the old one.
        return currentData
            .toMutablePreferences()
            .apply { set(newPrefsKey, oldValue) }
            .toPreferences()
    }

    override suspend fun cleanUp() {
        sharedPrefs
            .edit()
            .remove(oldPrefsKey)
            .apply()
    }
}
