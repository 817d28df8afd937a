/*
 * Keeps a stack of rules-book levels in Compose state, so the screen recomposes on every push or
 * pop. The root level is parsed from a bundled asset when the view model is built.
 */
package app.core

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import kotlinx.serialization.json.Json
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

/**
 * The rules book's opened levels (PddActivity): the root of the bundled app_items.json first, then
 * each section opened inside the screen; the screen shows the last one.
 */
class PddViewModel(app: Application) : AndroidViewModel(app) {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Parsed on the constructing thread; a missing or malformed asset throws, while unknown keys
     * are ignored.
     */
    private val openedItems = mutableStateListOf(
        json.decodeFromString<HighwayCodeItemInfo>(
            app.assets.open("httppages/pddhttp/app_items.json").bufferedReader().readText()
        )
    )

    fun items(): List<HighwayCodeItemInfo> = openedItems

    /** This screen has no search field: the whole level shows. */
    fun searchString(): String = ""

    fun openItem(item: HighwayCodeItemInfo) {
        openedItems.add(item)
    }

    fun removeItem(item: HighwayCodeItemInfo) {
        // Removes the last equal entry, so of two equal ones the newer goes; an absent item gives
        // index -1 and removeAt throws.
        openedItems.removeAt(openedItems.lastIndexOf(item))
    }
}
