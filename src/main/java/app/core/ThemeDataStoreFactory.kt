/*
 * Builds the preferences DataStore kept in the "themes_data" file. A corrupt file is replaced with
 * empty preferences, and a migration moves data from older SharedPreferences into the store. The
 * migration runs while the max-scores prefs hold any entry. It copies per-theme mistake and total
 * counts from the statistics prefs, and it regroups flat lists of failed and succeeded question
 * ids by theme and row through ThemeLoader. cleanUp then clears only the max-scores prefs, so
 * shouldMigrate returns false on later opens.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

internal object ThemeDataStoreFactory {

    fun createThemeDataStore(ctx: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { getThemesDataFile(ctx) },
        corruptionHandler = ReplaceFileCorruptionHandler {
            // A corrupt file is discarded and reads start over from empty preferences, so any
            // stored progress in it is lost instead of the read failing.
            emptyPreferences()
        },
        migrations = listOf(
            LegacyPrefsMigration(
                ctx.getSharedPreferences("ThematicPapersMaxScores", Context.MODE_PRIVATE),
                ctx.getSharedPreferences("STATICTICS_PREF", Context.MODE_PRIVATE),
                ctx.getDefaultPrefs(),
                "FailedQuestions:Map",
                "success_question_num"
            )
        )
    )

    private fun getThemesDataFile(context: Context): File {
        return context.preferencesDataStoreFile("themes_data")
    }

    /**
     * Failed ids are read from statsPrefs under failedKey, and succeeded ids are read from
     * defaultPrefs under successKey. maxScoresPrefs only decides whether to migrate and is cleared
     * afterwards.
     */
    private class LegacyPrefsMigration(
        private val maxScoresPrefs: SharedPreferences,
        private val statsPrefs: SharedPreferences,
        private val defaultPrefs: SharedPreferences,
        private val failedKey: String,
        private val successKey: String
    ) : DataMigration<Preferences> {

        private val keys = ThemeProgressRepository.Keys

        override suspend fun shouldMigrate(currentData: Preferences): Boolean {
             return hasLegacyData(currentData)
        }

        override suspend fun migrate(currentData: Preferences): Preferences {
            return migrateLegacy(currentData)
        }

        /**
         * DataStore calls this after the migrated data is written. statsPrefs and defaultPrefs
         * keep their legacy entries, but the migration stays off because hasLegacyData looks only
         * at maxScoresPrefs.
         */
        override suspend fun cleanUp() {
            maxScoresPrefs.edit().clear().apply()
        }


        private fun migrateLegacy(preferences: Preferences): Preferences {
            // Starts from a mutable copy of the current data, so existing entries survive unless a
            // legacy key of the same name overwrites them.
            val prefs = preferences.toMutablePreferences()
            // errorsKey(themeIndex)
            statsPrefs.all
                .filterKeys { it.startsWith("Theme") && it.endsWith(":Errors") }
                .mapKeys { (key, _) ->
                    key.removePrefix("Theme").removeSuffix(":Errors").toIntOrNull()
                }
                .mapNotNull {
                    // A key such as "Theme3:Errors" yields index 3. A middle part that is not a
                    // number yields null, and that entry is skipped.
                    val themeIndex = it.key ?: return@mapNotNull null
                    // Every matching value must be an Int. Any other type makes this cast throw,
                    // and the migration fails.
                    val value = it.value as Int
                    keys.mistakesCountKey(themeIndex) to value
                }
                .forEach {
                    prefs += it
                }

            // totalKey(themeIndex)
            statsPrefs.all
                .filterKeys { it.startsWith("Theme") && it.endsWith(":Tatal") }
                .mapKeys { (key, _) ->
                    key.removePrefix("Theme").removeSuffix(":Tatal").toIntOrNull()
                }
                .mapNotNull {
                    // Same pass as above, but for keys ending in ":Tatal", spelled exactly as
                    // stored. These go to the total answers count for the theme.
                    val themeIndex = it.key ?: return@mapNotNull null
                    val value = it.value as Int
                    keys.totalAnswersCountKey(themeIndex) to value
                }
                .forEach {
                    prefs += it
                }

            //mistakesKey(themeId, rowId)
            statsPrefs.all
                .filterKeys { it == failedKey }
                .mapNotNull {
                    // The failed ids are one string like "[4, 17, ]". Stripping the brackets,
                    // splitting on commas and dropping blank or non-numeric parts gives ids 4 and
                    // 17.
                    val value = it.value as String

                    val ids = value
                        .removePrefix("[")
                        .removeSuffix("]")
                        .split(',')
                        .filter { it.isNotBlank() }
                        .mapNotNull { it.trim().toIntOrNull() }

                    // Groups each id under a (theme, row) pair. The theme is the first theme whose
                    // ids contain it, and the row is the first built row of that theme whose
                    // questionIds contain it. Either part is null when nothing matches.
                    ids.fold(mutableMapOf<Pair<Int?, Int?>, MutableList<Int>>()) { results, index ->
                        val theme = ThemeLoader.themes.firstOrNull { index in it.ids }?.id
                        val row = ThemeLoader.themes
                            .firstOrNull { theme != null && it.id == theme }
                            ?.buildRows()
                            ?.firstOrNull { it.questionIds.contains(index) }
                            ?.id
                        results.getOrPut(theme to row) { mutableListOf() }.add(index)
                        results
                    }
                }
                .forEach { mistakes ->
                    mistakes.toList().map { (themeAndRow, indices) ->
                        val theme = themeAndRow.first
                        val row = themeAndRow.second

                        // Pairs with a missing theme or row are dropped. return@map skips only
                        // this pair, not the rest.
                        if (theme == null || row == null)
                            return@map

                        val key = keys.mistakesKey(theme, row)
                        // Ids are stored as a set of strings, so a duplicate id in the legacy list
                        // is kept once.
                        val value = indices.map { it.toString() }.toSet()
                        // Assignment replaces any set already stored under this theme and row key.
                        prefs[key] = value
                    }
                }

            //correctKey(themeId, rowId)
            defaultPrefs.all
                .filterKeys { it == successKey }
                .mapNotNull {
                    // Succeeded ids come from a single string and are parsed and grouped exactly
                    // like the failed ids above.
                    val value = it.value as String

                    val ids = value
                        .removePrefix("[")
                        .removeSuffix("]")
                        .split(',')
                        .filter { it.isNotBlank() }
                        .mapNotNull { it.trim().toIntOrNull() }

                    ids.fold(mutableMapOf<Pair<Int?, Int?>, MutableList<Int>>()) { results, i ->
                        val theme = ThemeLoader.themes.firstOrNull { i in it.ids }?.id
                        val row = ThemeLoader.themes
                            .firstOrNull { theme != null && it.id == theme }
                            ?.buildRows()
                            ?.firstOrNull { it.questionIds.contains(i) }
                            ?.id
                        results.getOrPut(theme to row) { mutableListOf() }.add(i)
                        results
                    }
                }
                .forEach { mistakes ->
                    mistakes.toList().map { (themeAndRow, indices) ->
                        val theme = themeAndRow.first
                        val row = themeAndRow.second

                        if (theme == null || row == null)
                            return@map

                        // These ids are recorded as completed questions for the theme and row, not
                        // as mistakes.
                        val key = keys.completedQuestionsKey(theme, row)
                        val value = indices.map { it.toString() }.toSet()
                        prefs[key] = value
                    }
                }

            // The returned snapshot becomes the store's data before cleanUp runs.
            return prefs.toPreferences()
        }

        private fun hasLegacyData(preferences: Preferences): Boolean {
            // The decision rests only on the max-scores prefs having any entry. Their contents are
            // never copied, only cleared in cleanUp.
            return maxScoresPrefs.all.isNotEmpty()
        }
    }
}
