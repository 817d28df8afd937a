/*
 * Reads and writes two JSON strings under fixed keys in one private preferences file. Each read
 * decodes with the matching serializer, and each write encodes and then commits asynchronously
 * through apply().
 */
package app.core

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * Keeps the mode and the data of the current test in shared preferences as JSON, so a test, its
 * answers and its result survive a process restart. Both types carry fixed serial names, so the
 * stored form does not depend on where the classes live.
 */
class TestStorage(ctx: Context) {

    private val prefs = ctx.getSharedPreferences("test_state", Context.MODE_PRIVATE)

    /**
     * Unknown keys are skipped on decode, so a stored string holding fields the classes no longer
     * declare still loads instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns null when nothing was ever written; a stored string that is not valid for the
     * serializer throws instead of returning null.
     */
    fun readMode(): TestMode? =
        prefs.getString(KEY_MODE, null)?.let { json.decodeFromString(TestMode.serializer(), it) }

    fun writeMode(mode: TestMode) {
        prefs.edit().putString(KEY_MODE, json.encodeToString(TestMode.serializer(), mode)).apply()
    }

    fun readData(): SavedTestData? =
        prefs.getString(KEY_DATA, null)?.let { json.decodeFromString(SavedTestData.serializer(), it) }

    fun writeData(data: SavedTestData) {
        prefs.edit().putString(KEY_DATA, json.encodeToString(SavedTestData.serializer(), data)).apply()
    }

    private companion object {
        const val KEY_MODE = "test_mode"
        const val KEY_DATA = "saved_test_data"
    }
}
