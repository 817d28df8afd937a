package app.core

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.StateFlow

/**
 * What the internal exam setup screen shows and the handlers it calls. The states are owned by
 * the view model; the screen only reads them and reports clicks back.
 */
class InternalExamSetupInfo(
    val questionsCountOptions: List<Int>,
    val onQuestionsCountChanged: (Int) -> Unit,
    val questionsCount: MutableIntState,
    val errorsCountOptions: List<Int>,
    val onErrorsCountChanged: (Int) -> Unit,
    val errorsCount: MutableIntState,
    val showHints: MutableState<Boolean>,
    val onHintsShowClick: () -> Unit,
    val shuffleAnswers: MutableState<Boolean>,
    val onShuffleAnswersClick: () -> Unit,
    val timeEnabled: MutableState<Boolean>,
    val onTimeEnabledChanged: () -> Unit,
    val timeOptions: List<String>,
    val onTimeChanged: (String) -> Unit,
    val timeText: MutableState<String>,
    val startButtonText: StateFlow<TextResource>,
    val onStartExamClick: () -> Unit,
)
