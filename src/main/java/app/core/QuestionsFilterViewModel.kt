/*
 * Keeps the empty-list placeholder in step with the clip list and the selected filter tab. It
 * combines the two inputs and writes the empty flag and label into the two flows behind uiState.
 * Collection starts in init and lasts as long as the given scope.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class QuestionsFilterViewModel(
    currentQuestions: StateFlow<List<Clip>>,
    selectedTab: StateFlow<ClipFilter>,
    scope: CoroutineScope
) {

    private val emptyState = MutableStateFlow(false)
    private val labelState = MutableStateFlow(text(""))

    val uiState = NoClipsPlaceholderSectionInfo(emptyState, labelState)

    fun screenModel(): NoClipsPlaceholderSectionInfo = uiState

    init {
        currentQuestions.combine(selectedTab) { clips, tab ->

            emptyState.value = clips.isEmpty()

            // The label depends only on the tab, so it is set even when clips exist; with no else
            // branch, every ClipFilter case must be listed.
            labelState.value =
                when (tab) {
                    ClipFilter.All -> text("No clips available")
                    ClipFilter.ZeroToThree ->
                        text(ExplanationStrings.zeroToThree)
                    ClipFilter.FourToFive ->
                        text(ExplanationStrings.fourToFive)
                    ClipFilter.Unviewed ->
                        text(ExplanationStrings.unviewed)
                }

        }.launchIn(scope)
    }
}
