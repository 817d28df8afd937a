/*
 * Draws the stage question in a bottom sheet that skips its partially expanded state. Dismissing
 * the sheet removes the owning fragment.
 */
package app.core

import androidx.compose.runtime.Composable

internal class StageQuestionContent(private val fragment: CurrentStageQuestionFragment) {

    @Composable
    fun renderContent() {
        bottomSheet(skipPartiallyExpanded = true, onDismiss = {
            finishScreen(fragment)
        }) {
            CurrentStageQuestionContent(onCloseClick = it)
        }
    }

    private fun finishScreen(fragment: CurrentStageQuestionFragment) {
        removeFragment(fragment)
    }
}
