/*
 * Keeps the score of a finished quiz and exposes what the user chose on the results screen as a
 * state flow.
 */
package app.core

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
class QuizResultViewModel(
    val correctAnswers: Int,
    val totalQuestions: Int,
) : ViewModel() {
    /**
     * The lambda refers to resultState, which is set up below, but it runs only on a click after
     * construction, so the field exists by then.
     */
    val resultsModel = PatrolTestResultInfo(
        correctAnswers = correctAnswers,
        totalQuestions = totalQuestions,
        onTryAgainClick = { resultState.value = ResultStateValue.TryAgain }
    )

    private val resultState = MutableStateFlow<ResultStateValue?>(null)
    /**
     * Stays null until the user taps try again, then holds TryAgain.
     */
    val resultFlow = resultState.asStateFlow()

    interface Factory {
        fun create(correctAnswers: Int, totalQuestions: Int): QuizResultViewModel
    }
}
