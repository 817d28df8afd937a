/*
 * Holds read-only flows for today's agenda: questions and minutes done against their targets, plus
 * the subtitle text and its colour. empty() hands out one shared placeholder whose flows start at
 * 0 of 25 questions and 0 of 10 minutes, with a default subtitle.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class TodayAgendaSectionInfo(
    val questionsProgress: StateFlow<Int>,
    val questionsTarget: StateFlow<Int>,
    val minutesProgress: StateFlow<Int>,
    val minutesTarget: StateFlow<Int>,
    val subtitleText: StateFlow<TextResource>,
    val subtitleTextColor: StateFlow<UiColor>,
) {
    companion object {
        private val EMPTY: TodayAgendaSectionInfo = TodayAgendaSectionInfo(
            questionsProgress = MutableStateFlow(0),
            questionsTarget = MutableStateFlow(25),
            minutesProgress = MutableStateFlow(0),
            minutesTarget = MutableStateFlow(10),
            subtitleText = MutableStateFlow(TextResource.ResourceTextValue(AgendaStrings.defaultSubtitle)),
            subtitleTextColor = MutableStateFlow(UiColor.AccentPrimary),
        )

        /**
         * Every call returns the same instance, so all placeholder users share its flows.
         */
        fun empty(): TodayAgendaSectionInfo = EMPTY
    }
}
