/*
 * Holds the data for a question-paging test screen. DEFAULT supplies a stock stripe section, five
 * identical question sections and a page callback that does nothing.
 */
package app.core

import kotlinx.coroutines.flow.Flow

data class PatrolTestScreenInfo(
    val stripeSectionInfo: StripeSectionInfo,
    val questionsInfo: List<QuestionSectionInfo>,
    val currentQuestionIndex: Flow<Int>,
    val onPageChanged: (Int) -> Unit,
) {
    companion object {
        val DEFAULT = run {
            val stripeSectionInfo = StripeSectionInfo.DEFAULT
            val questionsInfo = buildList {
                repeat(5) {
                    add(QuestionSectionInfo.DEFAULT)
                }
            }
            val currentQuestionIndex = StateFactory.create(0)
            PatrolTestScreenInfo(
                stripeSectionInfo = stripeSectionInfo,
                questionsInfo = questionsInfo,
                currentQuestionIndex = currentQuestionIndex,
                onPageChanged = ::ignorePageChange,
            )
        }

        /**
         * Receives the new page index and drops it, so page changes in DEFAULT have no effect.
         */
        private fun ignorePageChange(
            new: Int,
        ) {
            // nothing
        }
    }
}
