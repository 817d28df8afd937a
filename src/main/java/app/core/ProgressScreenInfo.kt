/*
 * Holds what a progress screen needs: a fixed total question count, one count flow per knowledge
 * level, callbacks for the about and start actions, and the hint popup's data. DEFAULT fills these
 * with fixed sample numbers and callbacks that do nothing.
 */
package app.core

import kotlinx.coroutines.flow.Flow

data class ProgressScreenInfo(
    val allQuestionsCount: Int,
    val knowPerfectCount: Flow<Int>,
    val knowGoodCount: Flow<Int>,
    val knowCount: Flow<Int>,
    val dontKnowCount: Flow<Int>,
    val onAboutClick: () -> Unit,
    val onStartClick: (KnowledgeLevel?) -> Unit,
    val hintPopupInfo: HintPopupInfo
) {
    companion object {
        /**
         * The four sample counts add up to the total: 246 + 112 + 56 + 316 = 730. The popup starts
         * hidden because visible is replaced with false.
         */
        val DEFAULT: ProgressScreenInfo =
            ProgressScreenInfo(
                allQuestionsCount = 730,
                knowPerfectCount = StateFactory.of(246),
                knowGoodCount = StateFactory.of(112),
                knowCount = StateFactory.of(56),
                dontKnowCount = StateFactory.of(316),
                onAboutClick = {},
                onStartClick = {},
                hintPopupInfo = HintPopupInfo.DEFAULT.copy(
                    visible = StateFactory.of(false)
                )
            )
    }
}
