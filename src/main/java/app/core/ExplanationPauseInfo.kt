/*
 * Carries the flag visibility flow and the three callbacks of the pause explanation step.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The explanation step that shows how a tap on the video pauses and resumes it.
 */
data class ExplanationPauseInfo(
    val flagVisible: Flow<Boolean>,
    val onFlagClose: () -> Unit,
    val onFlagsClick: () -> Unit,
    val onPausePlayClick: () -> Unit,
) {
    companion object {
        /**
         * Fixed values: the flag visible and three callbacks that do nothing.
         */
        val DEFAULT = ExplanationPauseInfo(
            flagVisible = MutableStateFlow(true),
            onFlagClose = {},
            onFlagsClick = {},
            onPausePlayClick = {},
        )
    }
}
