package app.core

data class PatrolTestScreenInfo(
    val stripeSectionInfo: StripeInfo,
    val questionsInfo: List<QuestionSectionInfo>,
    val currentQuestionIndex: BooleanFlow,
    val onPageChanged: (Int) -> Unit,
) {
    companion object {
        /**
         * Five identical questions, with the index starting at the first one and page changes
         * ignored.
         */
        val DEFAULT = run {
            val stripeSectionInfo = StripeInfo.default
            val questionsInfo = buildList {
                repeat(5) {
                    add(QuestionSectionInfo.default)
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
         * Discards the new page index and does not update currentQuestionIndex.
         */
        private fun ignorePageChange(
            new: Int,
        ) {
            // nothing
        }
    }
}
