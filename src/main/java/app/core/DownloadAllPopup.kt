/*
 * Renders the popup only while info.isVisible is true. Each button runs its own action and then
 * onDismissRequest, while back or an outside tap runs only onDismissRequest.
 */
package app.core

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Popup about downloading every clip: confirm runs the close action (keep downloading, or start
 * the downloads), cancel runs the cancel action (stop them); both then dismiss it.
 */
@Composable
fun DownloadAllPopup(title: String, info: DialogState) {
    // Collected with the lifecycle, so updates pause below STARTED and the latest flag applies
    // when the screen is shown again.
    val visible by info.isVisible.collectAsStateWithLifecycle()
    // Returning early leaves nothing in composition, so hiding removes the dialog entirely.
    if (!visible) return
    AlertDialog(
        onDismissRequest = info.onDismissRequest,
        title = { Text(title) },
        text = { Text(stringResource(ExplanationStrings.downloadAllPopupText)) },
        confirmButton = {
            TextButton(onClick = {
                info.onCloseClick()
                info.onDismissRequest()
            }) { Text(stringResource(ExplanationStrings.confirmButton)) }
        },
        dismissButton = {
            TextButton(onClick = {
                info.onCancelClick()
                info.onDismissRequest()
            }) { Text(stringResource(CommonStrings.cancel)) }
        },
        backgroundColor = ThemeColors.getMainBG(MaterialTheme.colors),
    )
}
