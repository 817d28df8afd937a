/*
 * Bundles everything the internal exam setup screen needs into one holder: option lists, Compose
 * states for the current picks, and callbacks. The screen reads the states and reports user
 * actions through the callbacks. Whoever builds the holder writes new values into the states, and
 * that triggers recomposition. startButtonText is a StateFlow rather than Compose state, so the
 * screen has to collect it. getDefault gives a self-contained instance whose callbacks do nothing.
 */
package app.core

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow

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
) {
    companion object {
        /**
         * Info with the quiz settings' own options and their first values, hints and shuffling
         * off, no time limit, and handlers that do nothing (for previews and placeholders).
         */
        fun getDefault(): InternalExamSetupInfo {
            // The options are kept in a local so that timeText can start at their first entry,
            // "5".
            val timeOptions = listOf("5", "10", "15", "20")
            // Each picked state starts at the first entry of its option list (20 questions, 0
            // errors), so the defaults always lie within the lists.
            return InternalExamSetupInfo(
                questionsCountOptions = listOf(20, 40, 60, 80),
                onQuestionsCountChanged = {},
                questionsCount = mutableIntStateOf(20),
                errorsCountOptions = listOf(0, 1, 2),
                onErrorsCountChanged = {},
                errorsCount = mutableIntStateOf(0),
                showHints = mutableStateOf(false),
                onHintsShowClick = {},
                shuffleAnswers = mutableStateOf(false),
                onShuffleAnswersClick = {},
                timeEnabled = mutableStateOf(false),
                onTimeEnabledChanged = {},
                timeOptions = timeOptions,
                onTimeChanged = {},
                timeText = mutableStateOf(timeOptions.first()),
                startButtonText = MutableStateFlow(TextResource.ResourceTextValue(StringResIds.startExam)),
                onStartExamClick = {},
            )
        }
    }
}
