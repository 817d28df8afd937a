/*
 * Reads a checklist JSON file from the app's assets and decodes it into ChecklistPoints. The asset
 * file is chosen from the region FeatureFlags reports at each call.
 */
package app.core

import android.content.Context
import android.content.res.AssetManager
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.text.Charsets
import kotlinx.serialization.json.Json

class AssetsChecklistStorage(private val context: Context) {
    /**
     * Fields in the asset that ChecklistPoints does not declare are skipped instead of failing the
     * decode.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    fun loadChecklist(): ChecklistPoints {
        val jsonText = readChecklistText()
        return json.decodeFromString<ChecklistPoints>(jsonText)
    }

    private fun readChecklistText(): String {
        val assets: AssetManager = context.assets
        // Any region other than these two throws, so a new region needs its own asset name here.
        val filename: String = when (FeatureFlags.region()) {
            is Region.UnitedStates -> "checklist_points_us.json"
            Region.UnitedKingdom -> "checklist_points.json"
            else -> throw IllegalStateException("Unsupported flavor: ${FeatureFlags.region()}")
        }
        val stream = assets.open(filename)
        return BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).readText()
    }
}
