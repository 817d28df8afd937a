/*
 * Holds the reset-progress choice as a flow that is null until the user chooses keep or reset,
 * plus counts for the reset screen.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClipsViewModel(
    questionsProvider: QuestionsProvider,
    statistics: StatisticsRepository,
) : ViewModel() {
    private val screenStateSource = MutableStateFlow<ResetState?>(null)
    val screenState = screenStateSource.asStateFlow()
    val progressTracker = ResetProgressScreenInfo(
        remainingQuestionsCount = questionsProvider.getQuestions().size - statistics.getSuccessQuestions().size,
        totalQuestionsCount = questionsProvider.getQuestions().size,
        onKeepProgressClick = { screenStateSource.value = ResetState.ResetDisabled },
        onResetProgressClick = { screenStateSource.value = ResetState.ResetEnabled },
    )
}
