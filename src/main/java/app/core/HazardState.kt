/*
 * Models the hazard statistics list. Each row holds its clip's own state flow, so a row follows
 * download and score changes without rebuilding the list.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The hazard statistics list: null in the view model until the first result arrives, then Loaded.
 */
sealed interface HazardState {
    data class Loaded(val items: List<ClipListItem>) : HazardState
}

/**
 * One clip row of the statistics list: its number, preview image and live download/score state.
 */
data class ClipListItem(
    val number: Int,
    val preview: Int,
    val state: StateFlow<DownloadState>,
)

/**
 * Hands on the Clip's own state flow rather than its current value, so the row stays live.
 */
fun Clip.toListItem(): ClipListItem = ClipListItem(number = id, preview = preview, state = state)
