/*
 * Decides whether a test may finish and answers through one of two callbacks. A restored or partly
 * answered test is not complete, and a fully checked test outside exam review is complete. An exam
 * with review enabled also finishes with zero or more than two mistakes, a five-question block
 * holding two mistakes, or too many questions. Otherwise it is sent the questions to review.
 */
package app.core

import com.exam.data.questions.questions.Question

class TestCompletionChecker(
    private val viewModel: TestViewModel,
    private val questionsProvider: QuestionsProvider,
    private val ticketsRepository: TicketsRepository,
) {

    fun checkTestCompletion(
        onTestNotComplete: (List<Question>) -> Unit,
        onTestComplete: () -> Unit,
    ) {
        // A restored test always reports not complete with an empty list, before any answers are
        // counted.
        if (viewModel.isRestored) {
            onTestNotComplete(emptyList())
            return
        }

        val answeredQuestionsCount = viewModel.visibleQuestionsFlow.value.count {
            viewModel.getQuestionState(it).isChecked.value
        }
        // A question counts as answered only when its state is checked, whether or not the answer
        // is right.
        if (viewModel.visibleQuestionsFlow.value.size == answeredQuestionsCount) {
            val isMockTest = FeatureFlags.instance.isExamReviewEnabled() &&
                    viewModel.testMode == TestMode.Exam

            if (isMockTest.not()) {
                onTestComplete()
                return
            } else {
                when {
                    // From here on only one or two mistakes remain, which can still end in review.
                    countIncorrect() == 0 -> onTestComplete()

                    countIncorrect() > 2 -> onTestComplete()

                    hasDenseMistakeGroup() -> onTestComplete()

                    isOverQuestionLimit() -> onTestComplete()

                    else -> onTestNotComplete(
                        nextQuestionsToReview()
                    )
                }
            }
        } else {
            onTestNotComplete(emptyList())
        }
    }

    fun nextQuestionsToReview(): List<Question> {
        val all = viewModel.visibleQuestionsFlow.value
        return all
            .filter { q ->
                !q.isCorrectSelection(
                    viewModel.getQuestionState(q).selectedAnswers.value
                )
            }
            .flatMap { q ->
                val idx = all.indexOf(q)
                // For each wrong question, indices from its position plus one up to the ticket
                // count are fetched from the provider; example: wrong at position 2 with 5 tickets
                // gives questions 3 and 4.
                val next = (idx + 1..<ticketsRepository.tickets.size).map {
                    questionsProvider.getQuestion(it)
                }
                next
            }

    }

    fun countIncorrect(): Int {
        return viewModel.visibleQuestionsFlow.value.count { q ->
            !q.isCorrectSelection(viewModel.getQuestionState(q).selectedAnswers.value)
        }
    }

    fun isOverQuestionLimit(): Boolean {
        // A count equal to queueDepth is still within the limit; only a larger count finishes the
        // test.
        return viewModel.visibleQuestionsFlow.value.size > ScanTuning.instance.queueDepth
    }

    fun hasDenseMistakeGroup(): Boolean {
        val all = viewModel.visibleQuestionsFlow.value
        // Example: positions 0 to 4 form block 0 and positions 5 to 9 form block 1, so mistakes at
        // 1 and 3 are dense, while mistakes at 4 and 5 are not.
        val incorrect = all.filter { q ->
            !q.isCorrectSelection(viewModel.getQuestionState(q).selectedAnswers.value)
        }
        // questions are split into blocks of five; two mistakes in one block count as dense
        return all
            .groupBy { all.indexOf(it) / 5 }
            .values
            .any { group -> group.count { incorrect.contains(it) } >= 2 }
    }
}
