/*
 * Shows a modal dialog with a title, a message and one full-width button, all taken from
 * ExamDialogInfo and resolved with asString() at composition. Dismissal and the button click go to
 * separate callbacks, so the button closes the dialog only if onButtonClick does that itself.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ExamDialog(
    info: ExamDialogInfo,
    properties: DialogProperties = DialogProperties(),
) {
    // properties defaults to DialogProperties(), so callers pass it only to change behaviour such
    // as dismissing on back press or outside taps.
    Dialog(
        onDismissRequest = info.onDismissRequest,
        properties = properties,
    ) {
        // The background goes before the padding, so the rounded colored shape also covers the
        // padded area. Dark theme uses shadowColorDark and otherwise uses the theme's mainBG.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(
                    if (isSystemInDarkTheme()) {
                        shadowColorDark
                    } else {
                        MaterialTheme.colors.mainBG
                    },
                    RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            Text(
                text = info.title.asString(),
                color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            // The spacers leave 8dp between the title and the message and 24dp before the button.
            Spacer(Modifier.height(8.dp))
            Text(
                text = info.message.asString(),
                color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(Modifier.height(24.dp))
            AccentPrimaryButton(
                text = info.buttonText.asString(),
                onClick = info.onButtonClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
