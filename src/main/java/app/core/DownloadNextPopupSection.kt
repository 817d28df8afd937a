/*
 * Shows a modal bottom sheet with a title, a centered message, a dismiss button and a confirm
 * button. Its visibility follows info.isVisible: each change restarts an effect that animates the
 * sheet open or closed. Buttons close the sheet through a scope tied to the composition, and only
 * confirm also calls info.onConfirm. info.onDismiss is passed on to RoundedBottomSheetLayout.
 */
package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

@Composable
internal fun DownloadNextPopupSection(
    info: DownloadNextPopupInfo
) {
    // Starts as false until the flow emits, and collection follows the lifecycle, so the sheet
    // begins hidden.
    val visible by info.isVisible.collectAsStateWithLifecycle(initialValue = false)
    // initialValue is used only when the state is first created; later changes to visible move
    // the sheet through the effect below. skipHalfExpanded removes the half-open stop.
    val sheetState = rememberModalBottomSheetState(
        skipHalfExpanded = true,
        initialValue = if (visible) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden
    )
    // Click handlers are not suspending, so hide animations are launched in this scope, which is
    // cancelled when the composable leaves composition.
    val scope = rememberCoroutineScope()

    // Keyed on visible, so each change cancels any running show or hide and starts the animation
    // for the new value.
    LaunchedEffect(visible) {
        if (visible) sheetState.show() else sheetState.hide()
    }

    RoundedBottomSheetLayout(
        sheetState = sheetState,
        onDismiss = info.onDismiss,
    ) {
        Text(
            text = stringResource(ExplanationStrings.popupTitle),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleMedium(MaterialTheme.typography)
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = stringResource(ExplanationStrings.popupMessage),
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography),
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(24.dp))

        AlternativeBgButton(
            text = stringResource(CommonStrings.dismissButton),
            onClick = { scope.launch { sheetState.hide() } },
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(8.dp))

        AccentPrimaryButton(
            text = stringResource(ExplanationStrings.confirmButton),
            onClick = {
                scope.launch { sheetState.hide() }
                info.onConfirm()
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
