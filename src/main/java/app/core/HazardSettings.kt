/*
 * Keeps exactly one hazard test at a time under one fixed key, so each storeData call replaces the
 * last stored test as a whole.
 */
package app.core

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * Keeps the hazard test in progress (its clips, taps and points) as JSON in shared preferences, so
 * the clip, result and review screens all read the test that was last stored.
 */
class HazardSettings(context: Context) {
    private val prefs = context.getSharedPreferences("hazard_test_data", Context.MODE_PRIVATE)

    fun storeData(data: HazardTestData2) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // currentData call right after this one reads the new test.
        prefs.edit().putString(KEY, Json.encodeToString(HazardTestData2.serializer(), data)).apply()
    }

    /**
     * Throws when nothing was stored: the screens that read it open only after storeData.
     */
    fun currentData(): HazardTestData2 {
        val json = prefs.getString(KEY, null) ?: error("No hazard test data stored")
        // Decodes through the sealed class serializer, so the stored JSON keeps which subtype it
        // was saved as.
        return Json.decodeFromString(HazardTestData2.serializer(), json)
    }

    private companion object {
        const val KEY = "saved_hazard_test_data"
    }
}
