package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * One clip cell of the clips grid: its number (the clip id, also the grid key), preview image,
 * live download/score state, and tap / long-press callbacks that receive the number back.
 */
data class ClipItemState(
    val number: Int,
    val thumbnailRes: Int,
    val downloadState: StateFlow<DownloadState>,
    val onClick: (Int) -> Unit,
    val onLongClick: (Int) -> Unit,
)
