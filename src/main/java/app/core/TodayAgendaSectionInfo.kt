package app.core

import app.core.n38
import app.core.p38

data class TodayAgendaSectionInfo(
    val questionsProgress: n38<Int>,
    val questionsTarget: n38<Int>,
    val minutesProgress: n38<Int>,
    val minutesTarget: n38<Int>,
    val subtitleText: n38<TextResource>,
    val subtitleTextColor: n38<UiColor?>,
) {
    companion object {
        /**
         * Shared single instance; safe to hand out only because the data class is immutable.
         * Defaults start progress at zero against targets of 25 questions and 10 minutes.
         */
        private val EMPTY: TodayAgendaSectionInfo = TodayAgendaSectionInfo(
            questionsProgress = p38.a(0),
            questionsTarget = p38.a(25),
            minutesProgress = p38.a(0),
            minutesTarget = p38.a(10),
            subtitleText = p38.a(TextResource.FromRes(AgendaStrings.defaultSubtitle)),
            subtitleTextColor = p38.a(UiColor.AccentPrimary),
        )

        fun empty(): TodayAgendaSectionInfo = EMPTY
    }
}
