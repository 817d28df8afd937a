/*
 * Renders CurrentStageQuestionScreen from the viewData of a ChecklistProgressViewModel obtained
 * through hiltViewModel.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun CurrentStageQuestionContent(onCloseClick: () -> Unit) {
    CurrentStageQuestionScreen(info = hiltViewModel<ChecklistProgressViewModel>().viewData)
}
