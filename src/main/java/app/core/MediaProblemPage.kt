/*
 * Lays out a full-width column: the title row with its close action, then one answer button per
 * entry in list order, then 16dp of space.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The photo/video problem page: the same shape as [TextsProblemPage], one button per problem.
 */
@Composable
fun MediaProblemPage(info: MediaProblemPageInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        QuestionTitle(title = info.title, onCloseClick = info.onCloseClick)

        // Each Pair is split into its label and its click action; an empty list leaves only the
        // title and the spacer.
        info.answers.forEach { (text, onClick) ->
            AnswerButton(
                answerText = text,
                onClick = onClick,
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}
