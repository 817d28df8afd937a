/*
 * Filters one rules book level by the search text, then hands the result to ArticleListScreen
 * together with the two click callbacks.
 */
package app.core

import androidx.compose.runtime.Composable
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

/**
 * One level of the rules book (the older PddActivity keeps the opened levels itself): the items of
 * [data] whose name holds [searchString] (all of them when it is blank).
 */
@Composable
fun HighwayCodeScreen(
    data: HighwayCodeItemInfo,
    searchString: String,
    openItem: (HighwayCodeItemInfo) -> Unit,
    onBackClick: () -> Unit,
) {
    // The match is a case-insensitive substring test on each item's name, applied only to the
    // top-level items; "stop" matches "Stop signs", and a null list stays null.
    val shown = if (searchString.isBlank()) data
    else data.copy(items = data.items?.filter { it.name.contains(searchString, ignoreCase = true) })
    ArticleListScreen(shown, onItemClick = openItem, onBackClick = onBackClick)
}
