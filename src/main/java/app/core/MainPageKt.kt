/*
 * Lays out a question screen top to bottom: the title with its close action, one answer button per
 * entry, then 16 dp of space.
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

@Composable
internal fun MainPage(info : MainPageInfo) {
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        QuestionTitle(info.title, info.onCloseClick)
        // Each entry splits into its text and click handler, and the buttons keep the list order.
        info.answers.forEach { (text, onClick) ->
            AnswerButton(text, onClick)
        }

        Spacer(Modifier.height(16.dp))
    }
}
