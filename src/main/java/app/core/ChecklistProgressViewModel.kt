/*
 * Builds the question from the repository's checklist once, when the view model is created. An
 * answer then stores the progress, marks the question as shown and emits a close event, which the
 * sheet collects from closeRequests.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The question the guide asks once: which of its points the user has reached. Each answer is a
 * guide point; choosing one checks every point before it, marks the question as asked and closes
 * the sheet.
 */
class ChecklistProgressViewModel(
    private val checklistRepository: ChecklistRepository,
    private val checklistStorage: QuizProgressStore,
) : ViewModel() {

    /**
     * With no replay, an event emitted while nobody collects is dropped; the one-slot buffer lets
     * emit return at once when a collector is slow.
     */
    private val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val viewData = QuestionInfo(
        text = "Which step of the guide are you on?",
        answers = checklistRepository.getChecklist().points.mapIndexed { index, point ->
            AnswerOption(
                text = point.title ?: point.name.orEmpty(),
                onClick = { onAnswer(index) },
            )
        },
    )

    fun closeRequests(): Flow<Unit> = closeEvents

    private fun onAnswer(index: Int) = viewModelScope.launch {
        // The zero-based index is stored as the count: picking the third point (index 2) stores 2,
        // which checks the first two. The steps run in order in one coroutine, so the close
        // follows both saves.
        checklistRepository.setProgress(index)
        checklistStorage.markStageQuestionShown()
        closeEvents.emit(Unit)
    }
}
