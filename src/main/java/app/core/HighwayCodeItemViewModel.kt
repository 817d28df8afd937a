/*
 * Reads the bundled app_items.json asset once when the view model is created and decodes it into a
 * HighwayCodeItemInfo, skipping JSON keys that class doesn't declare.
 */
package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

class HighwayCodeItemViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Declared before initialInfo because property initializers run in order, and the asset parse
     * during construction already uses this instance.
     */
    val json = Json { configureJson() }

    private val initialInfo: HighwayCodeItemInfo =
        parseItemInfo(
            app.assets.open("httppages/pddhttp/app_items.json")
                .bufferedReader()
                .readText()
        )

    private var currentInfo: HighwayCodeItemInfo = initialInfo

    /**
     * Always the construction-time result; later parseItemInfo calls change only currentInfo.
     */
    val itemInfo: HighwayCodeItemInfo
        get() = initialInfo

    fun parseItemInfo(itemJson: String): HighwayCodeItemInfo = json
        .decodeFromString<HighwayCodeItemInfo>(itemJson)
        .also { currentInfo = it }

    companion object {
        private fun JsonBuilder.configureJson() {
            ignoreUnknownKeys = true
        }
    }
}
