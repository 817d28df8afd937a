/*
 * Two confirmation dialogs for the state picker, each drawn only while visible is true. The caller
 * owns that flag and must clear it in onDismissRequest, or the dialog stays open. Both use the
 * theme's main background colour.
 */
package app.core

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shown when the picked state's questions are not available yet; the only action dismisses it.
 */
@Composable
fun StateNotReadyDialog(visible: Boolean, onDismissRequest: () -> Unit) {
    // Returning early composes nothing, so the AlertDialog leaves the composition and closes.
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(StateStrings.stateNotReadyTitle)) },
        text = { Text(stringResource(StateStrings.stateNotReadyText)) },
        confirmButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(CommonStrings.ok)) }
        },
        backgroundColor = ThemeColors.getMainBG(MaterialTheme.colors),
    )
}

/**
 * Warns that switching to another state clears the statistics; [onStartClick] goes on with the
 * switch, dismissing keeps the current state.
 */
@Composable
fun ChangeStateWillResetStatsDialog(onStartClick: () -> Unit, visible: Boolean, onDismissRequest: () -> Unit) {
    if (!visible) return
    // Confirm calls onDismissRequest before onStartClick, so the dialog is hidden before the state
    // switch runs. Tapping outside, back or Cancel only dismisses and keeps the current state.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(StateStrings.resetStatsTitle)) },
        text = { Text(stringResource(StateStrings.resetStatsText)) },
        confirmButton = {
            TextButton(onClick = {
                onDismissRequest()
                onStartClick()
            }) { Text(stringResource(StateStrings.resetStatsStart)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(CommonStrings.cancel)) }
        },
        backgroundColor = ThemeColors.getMainBG(MaterialTheme.colors),
    )
}
