/*
 * Shows a bottom-sheet popup asking whether to leave the exam, with an image, a message and two
 * full-width buttons. The controller's visibleFlow drives the sheet: each change of its value runs
 * the sheet's show or hide animation. The user's choice goes back through the controller's
 * onDismiss or onConfirm, and a dismissal reported by the sheet layout also calls onDismiss.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.fenromex.pdd.R

@Composable
fun ExitExamPopup(info: QuitDialogController) {

    // Reads false until the flow emits, and collection pauses while the lifecycle is below
    // STARTED.
    val show by info.visibleFlow.collectAsStateWithLifecycle(false)
    // The initial value is read only when the state is first remembered; later changes of show
    // move the sheet through the effect below.
    val bottomState = rememberModalBottomSheetState(
        initialValue = if (show) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Coroutines started here are cancelled when the popup leaves composition, which would stop a
    // hide animation midway.
    val scope = rememberCoroutineScope()
    // Keyed on show, so each change cancels any running animation and starts the opposite one.
    LaunchedEffect(show) {
        if (show) bottomState.show() else bottomState.hide()
    }

    RoundedBottomSheetLayout(bottomState, onDismiss = { info.onDismiss() }) {
        Spacer(Modifier.size(12.dp))
        Image(
            painterResource(R.drawable.exit_exam_image),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
        )
        Spacer(Modifier.size(12.dp))
        Text(
            stringResource(ExplanationStrings.exit_exam_message),
            color = MaterialTheme.colors.getNeutralSecondary(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge(),
        )
        Spacer(Modifier.size(24.dp))
        // The hide runs in its own coroutine, so onDismiss is called at once rather than after the
        // animation ends.
        AlternativeBgButton(
            text = stringResource(CommonStrings.dismiss),
            onClick = {
                scope.launch { bottomState.hide() }
                info.onDismiss()
            },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // Same order as the dismiss button: start the hide, then call onConfirm in that click.
        AccentPrimaryButton(
            text = stringResource(ExplanationStrings.exit_exam_confirm),
            onClick = {
                scope.launch { bottomState.hide() }
                info.onConfirm()
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
