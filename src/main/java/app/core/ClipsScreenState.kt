package app.core

import androidx.compose.runtime.MutableState

/**
 * The hazard clips screen: its clip cells and whether the download-all alert or the single-clip
 * download dialog shows.
 */
data class ClipsScreenState(
    val clipItems: List<ClipItem>,
    val downloadAlert: MutableState<Boolean>,
    val selectionDialog: MutableState<Boolean>,
)
