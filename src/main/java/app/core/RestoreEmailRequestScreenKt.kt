/*
 * Renders a scrollable form with a centered title, an email field, and cancel and continue
 * buttons. The email, error and continue-enabled values come from flows on
 * RestoreEmailRequestScreenInfo, collected with lifecycle awareness. Edits and continue clicks go
 * back through callbacks on that same object, while the cancel callback is passed in separately by
 * the caller. One scroll state is shared by the nested-scroll connection and the vertical scroll,
 * so both act on the same offset.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun CancelButton(onCancelClick: () -> Unit) {
    AlternativeBgButton(
        text = stringResource(CommonStrings.cancelButtonText),
        onClick = onCancelClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    )
}

@Composable
fun ContinueButton(info: RestoreEmailRequestScreenInfo) {
    val text = stringResource(CommonStrings.continueButtonText)
    // The initial value of true keeps the button enabled until continueButtonEnabled first emits,
    // so it does not flash disabled on first composition.
    val isButtonEnabled by info.continueButtonEnabled.collectAsStateWithLifecycle(true)

    AccentPrimaryButton(
        text = text,
        onClick = info.onContinueClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        enabled = isButtonEnabled
    )
}

@Composable
fun RestoreEmailRequestScreen(
    info: RestoreEmailRequestScreenInfo,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
        val scrollState = rememberScrollState()
        // remember keeps a single connection across recompositions, and it wraps the same
        // scrollState that verticalScroll uses below.
        val nestedScroll = remember { ScrollStateNestedScrollConnection(scrollState) }
        // Only the side and bottom safe-drawing insets are kept, and fixed spacing is added to
        // them. For example, a 24dp bottom inset gives 44dp of bottom padding, while the top stays
        // at 28dp because the top inset is excluded.
        val padding =
            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom).add(
                WindowInsets(
                    left = 16.dp,
                    top = 28.dp,
                    right = 16.dp,
                    bottom = 20.dp,
                )
            )

        // nestedScroll comes before verticalScroll so the connection sees this container's scroll
        // events. Padding comes after it, so it belongs to the scrolled content and moves with it
        // instead of shrinking the viewport.
        Column(
            modifier = modifier
                .nestedScroll(nestedScroll)
                .verticalScroll(scrollState)
                .padding(padding.asPaddingValues()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Title()
            Spacer(modifier = Modifier.height(24.dp))
            // The field shows an empty string until email emits, and each edit goes to
            // onEmailChanged rather than being stored here.
            EmailTextField(
                text = info.email.collectAsStateWithLifecycle("").value,
                onValueChanged = info.onEmailChanged,
                modifier = Modifier.fillMaxWidth(),
                placeholderText = "Email",
                errorText = info.error.collectAsStateWithLifecycle(null).value?.resolve(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email
                )
            )
            Spacer(modifier = Modifier.height(42.dp))
            CancelButton(onCancelClick)
            Spacer(modifier = Modifier.height(8.dp))
            ContinueButton(info)
        }
    }
}

@Composable
private fun Title() {
    // The title fills the width and centers its text, matching the centered column above.
    Text(
        text = stringResource(ScreenStrings.emailRequestTitle),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.neutralPrimary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge()
    )
}
