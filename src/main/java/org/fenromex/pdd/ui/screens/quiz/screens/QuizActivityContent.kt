/*
 * Maps the Navigation composable's callbacks onto screen tracking, the activity's testStarter and
 * the shared popup state, holding no state of its own.
 */
package org.fenromex.pdd.ui.screens.quiz.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.core.Analytics
import app.core.Navigation

/**
 * Body of the quiz welcome popup: the quiz info page and the opponent search. Training starts a
 * single-player quiz; a found opponent starts the match. Either start, and back on the info page,
 * dismisses the popup (false), which closes the activity.
 */
@Composable
fun QuizActivityContent(activity: QuizActivity, showPopupDialogState: MutableState<Boolean?>) {
    // Both starts call startQuizTest before clearing the popup state. multipleAnswers is false for
    // training and true once an opponent is found. Back only clears the state and starts nothing.
    Navigation(
        ctx = activity,
        onInfoScreenOpened = { Analytics.trackScreen("quiz_info") },
        onTrainingClick = {
            activity.testStarter.startQuizTest(activity, multipleAnswers = false)
            showPopupDialogState.value = false
        },
        onSearchScreenOpened = { Analytics.trackScreen("quiz_search") },
        onEnemyFound = {
            activity.testStarter.startQuizTest(activity, multipleAnswers = true)
            showPopupDialogState.value = false
        },
        onBackClick = { showPopupDialogState.value = false },
    )
}
