/*
 * Copies hazard clip scores from a SharedPreferences store into the DataStore as int entries named
 * clip_<number>, then removes the old keys. DataStore calls shouldMigrate before its first read
 * and calls migrate when that returns true. It calls cleanUp only after the migrated data has been
 * written, so the legacy keys stay until the copy is saved. Each step rereads the preferences from
 * DateUtils2.getDefaultPrefs.
 */
package app.core

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * Moves hazard clip scores stored under [prefix] in the default shared preferences
 * into the data store as "clip_<number>" entries.
 */
class LegacyPrefsMigration(private val context: Context, private val prefix: String) :
    DataMigration<Preferences> {
    /**
     * The current store is ignored. Once cleanUp has removed every key containing the prefix, this
     * returns false, so the migration does not run again.
     */
    override suspend fun shouldMigrate(currentData: Preferences): Boolean = hasLegacyEntries(currentData)

    override suspend fun migrate(currentData: Preferences): Preferences = migrateToPreferences(currentData)

    /**
     * Removes every key that contains the prefix, including names the clip table did not match,
     * whose values are dropped.
     */
    override suspend fun cleanUp() {
        DateUtils2.getDefaultPrefs(context).edit().run {
            DateUtils2.getDefaultPrefs(context).all.keys.filter { it.contains(prefix) }.forEach { key -> remove(key) }
            apply()
        }
    }

    private fun hasLegacyEntries(pref: Preferences): Boolean {
        val entries = DateUtils2.getDefaultPrefs(context).all.filterKeys { key -> key.contains(prefix) }
        return entries.isNotEmpty()
    }

    /**
     * Starts from the current store, so existing entries are kept and a legacy score overwrites
     * any clip_<number> already there. For example, key "pref_hazard_score_CLIP 3.mp4" becomes
     * "CLIP 3.mp4" once the prefix is removed, maps to 3 and is stored under clip_3.
     */
    private fun migrateToPreferences(pref: Preferences): Preferences {
        val mutablePreferences = pref.toMutablePreferences()
        DateUtils2.getDefaultPrefs(context).all.filterKeys { key -> key.contains(prefix) }.forEach { (t, u) ->
            // Maps the legacy clip file name to its clip number
            val clip = when (t.removePrefix(prefix)) {
                "CLIP 1.mp4" -> 1
                "CLIP 2.mp4" -> 2
                "CLIP 3.mp4" -> 3
                "CLIP 4.mp4" -> 4
                "CLIP 5.mp4" -> 5
                "CLIP 6.mp4" -> 6
                "CLIP 7.mp4" -> 7
                "CLIP 8.mp4" -> 8
                "CLIP 9.mp4" -> 9
                "CLIP 10.mp4" -> 10
                "1001_MASTER_140314.mp4" -> 11
                "1004_MASTER_140314.mp4" -> 12
                "1006_MASTER_140314.mp4" -> 13
                "1401_MASTER_140314.mp4" -> 14
                "1404_MASTER_250414.mp4" -> 15
                "1450_MASTER_300514.mp4" -> 16
                "1750_MASTER_300514.mp4" -> 17
                "1800_MASTER_250414.mp4" -> 18
                "1851_MASTER_250414.mp4" -> 19
                "1901_MASTER_300514_30.mp4" -> 20
                "HP135_hi-res_ae2_1CA_120613.mp4" -> 21
                "HP165_hi-res_ae2_1CA_121113.mp4" -> 22
                "HP188_hi-res_ae2_1CA_120613.mp4" -> 23
                "258_MASTER_220813.mp4" -> 24
                "474_MASTER_210813.mp4" -> 25
                "HP630_hi-res_ae2_1CA_120713.mp4" -> 26
                "HP635_hi-res_ae2_1CA_011113.mp4" -> 27
                "HP700_hi-res_ae2_1CA_031013.mp4" -> 28
                "HP702_hi-res_ae2_1CA_250713.mp4" -> 29
                "HP717_hi-res_ae2_1CA_260713.mp4" -> 30
                "2006_MASTER_040416.mp4" -> 31
                "HP2012 Driving Tired_1.mp4" -> 32
                "2038_MASTER_10102018.mp4" -> 33
                "HP2057 Moped 5V (2).mp4" -> 34
                else -> -1
            }
            // Unmatched names give -1 and are skipped. removePrefix strips the prefix only from
            // the start, so a key with the prefix elsewhere also gives -1. A matched value that is
            // not an Int throws ClassCastException and fails the migration.
            if (clip != -1) mutablePreferences[intPreferencesKey("clip_$clip")] = u as Int
        }

        return mutablePreferences.toPreferences()
    }
}
