/*
 * Renders a full-width Material button with 16dp side padding; its label comes from
 * ExplanationStrings.actionButton and its click runs info.onClick.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The button under the clip grid that starts the hazard perception exam.
 */
@Composable
fun StartExamButtonSection(info: StartExamButtonSectionInfo, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its settings apply before fillMaxWidth and the
    // padding.
    Button(onClick = info.onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(stringResource(ExplanationStrings.actionButton))
    }
}
