/*
 * Holds the visibility and current plan step for the today agenda section as state flows. The
 * preview instance fixes both: visible, and an unfinished step with two text items.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class TextTodayAgendaSectionInfo(
    val visible: StateFlow<Boolean>,
    val state: StateFlow<PlanStep>,
) {
    companion object {
        val preview = TextTodayAgendaSectionInfo(
            MutableStateFlow(true),
            MutableStateFlow(
                PlanStep.Incomplete(
                    listOf(
                        text("Pass 10 more questions"),
                        text("Study for 4 minutes")
                    )
                )
            )
        )
    }
}
