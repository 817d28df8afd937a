/*
 * Keeps the progress screen's per-level counts as state flows, seeded from expressHelper and
 * re-read on each update event, and tracks which level the user picked. screenState and
 * answerHandler hold callbacks that write selectedFlow, and clearSelection resets it to null. The
 * hint popup shows while the stored hint flag is false.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class QuestionViewModel(
    questionsProvider : QuestionsProvider,
    private val expressHelper : ExpressHelper,
    private val screenSavedData : FirstLaunchHintStore,
) : ViewModel() {
    /**
     * Counts are read synchronously at construction, so the screen has numbers before any update
     * event arrives.
     */
    private val knowPerfectState : MutableStateFlow<Int> =
        MutableStateFlow(expressHelper.countByStatus(KnowledgeLevel.KnowPerfect))
    private val knowGoodState : MutableStateFlow<Int> =
        MutableStateFlow(expressHelper.countByStatus(KnowledgeLevel.KnowGood))
    private val knowState : MutableStateFlow<Int> =
        MutableStateFlow(expressHelper.countByStatus(KnowledgeLevel.Know))
    private val dontKnowState : MutableStateFlow<Int> =
        MutableStateFlow(expressHelper.countByStatus(KnowledgeLevel.DontKnow))
    private val selectedState : MutableStateFlow<SelectionState?> = MutableStateFlow(null)

    val selectedFlow : StateFlow<SelectionState?> = selectedState.asStateFlow()
    /**
     * allQuestionsCount is read once here and is not refreshed by update events. The hint's
     * visible flow starts eagerly with false, so the popup stays hidden until the stored flag has
     * been read and inverted.
     */
    val screenState : ProgressScreenInfo =
        ProgressScreenInfo(
            allQuestionsCount = questionsProvider.getAllQuestions().size,
            knowPerfectCount = knowPerfectState,
            knowGoodCount = knowGoodState,
            knowCount = knowState,
            dontKnowCount = dontKnowState,
            onAboutClick = { selectedState.value = SelectionState.Finished },
            onStartClick = { selectedState.value = SelectionState.Selected(it) },
            hintPopupInfo = HintPopupInfo(
                visible =
                    NegatedFlow(screenSavedData.hintShownFlow())
                        .stateIn(viewModelScope, SharingStarted.Eagerly, false),
                onDismissClick = { viewModelScope.launch { screenSavedData.markHintShown() } }
            ),
        )
    /**
     * A null level is passed on as Selected(null) and is not treated as a cleared selection.
     */
    val answerHandler : AboutScreenInfo =
        AboutScreenInfo { level : KnowledgeLevel? ->
            selectedState.value = SelectionState.Selected(level)
        }

    init {
        // All four counts are re-read on every event, whatever the event carries; collection stops
        // when viewModelScope is cancelled.
        expressHelper.updateEvents.onEach {
            knowPerfectState.value = expressHelper.countByStatus(KnowledgeLevel.KnowPerfect)
            knowGoodState.value = expressHelper.countByStatus(KnowledgeLevel.KnowGood)
            knowState.value = expressHelper.countByStatus(KnowledgeLevel.Know)
            dontKnowState.value = expressHelper.countByStatus(KnowledgeLevel.DontKnow)
        }.launchIn(viewModelScope)
    }

    /**
     * Callers reset the selection after handling it; otherwise the last Selected or Finished value
     * stays in selectedFlow.
     */
    fun clearSelection() {
        selectedState.value = null
    }

    /**
     * Wraps another Boolean flow and emits the opposite of each value, collecting the source only
     * while this flow is collected.
     */
    private class NegatedFlow(private val negatedSource : Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector : FlowCollector<Boolean>) {
            return negatedSource.collect(NegatedCollector(collector))
        }

        private class NegatedCollector(private val downstream : FlowCollector<Boolean>) :
            FlowCollector<Boolean> {
            override suspend fun emit(value : Boolean) {
                return downstream.emit(!value)
            }
        }
    }
}
