/*
 * Builds an email request screen in Compose. The screen scrolls and shows a title, a description,
 * an email field and a send button, with a close button in its top-end corner. EmailRequestScreen
 * lays Content and CloseButton in a Box, and the close button is drawn second so it sits above the
 * content. The field text, the error and the send button's enabled flag are read from flows in
 * info. Edits and send clicks go back out through info's callbacks.
 */
package app.core

import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
private fun CloseButton(
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    IconButton(
        onClick = onCloseClick,
        modifier = modifier,
    ) {
        CloseIconLambda.content()
    }
}

@Composable
private fun Content(
    info: RayStoreEmailRequestScreenInfo,
    modifier: Modifier = Modifier,
) {
    val state = rememberScrollState()
    // Remembered so the connection keeps wrapping the same ScrollState across recompositions. It
    // is attached through nestedScroll before verticalScroll uses that state.
    val scrollStateNestedScrollConnection = remember {
        ScrollStateNestedScrollConnection(state)
    }

    // Padding comes after verticalScroll, so it sits inside the scrolled content and moves with
    // it. Only the horizontal and bottom safe-drawing insets are used, so the top gets just 40dp.
    // For example, a 24dp bottom system inset gives 24 + 24 = 48dp of bottom padding.
    Column(
        modifier = modifier
            .nestedScroll(scrollStateNestedScrollConnection)
            .verticalScroll(state)
            .padding(
                WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    .add(
                        WindowInsets(
                            left = 16.dp,
                            top = 40.dp,
                            right = 16.dp,
                            bottom = 24.dp,
                        )
                    )
                    .asPaddingValues()
            )
    ) {
        Text(
            text = stringResource(
                id = ScreenStrings.emailRequestTitle,
            ),
            color = ThemeColors.getNeutralPrimary(colors = MaterialTheme.colors),
            style = AppTypography.titleMedium(typography = MaterialTheme.typography),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(
                id = ScreenStrings.emailRequestDescription,
            ),
            color = ThemeColors.getNeutralPrimary(colors = MaterialTheme.colors),
            style = AppTypography.bodyLarge(typography = MaterialTheme.typography),
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Each flow is collected with the lifecycle, so the field and button recompose when it
        // emits. The error is turned into a string only when it is non-null; otherwise null is
        // passed as errorText.
        EmailTextField(
            text = info.email.collectAsStateWithLifecycle().value,
            onValueChanged = info.onEmailChanged,
            modifier = Modifier
                .fillMaxWidth(),
            placeholderText = "Email",
            errorText = info.error.collectAsStateWithLifecycle().value?.asString(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
            )
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The button's enabled state follows sendButtonEnabled and is set apart from the
        // onSendClicked callback.
        AccentPrimaryButton(
            text = stringResource(id = CommonStrings.send),
            onClick = info.onSendClicked,
            modifier = Modifier
                .fillMaxWidth(),
            enabled = info.sendButtonEnabled.collectAsStateWithLifecycle().value
        )
    }
}

@Composable
fun EmailRequestScreen(
    info: RayStoreEmailRequestScreenInfo,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to Content rather than this Box. The Box itself always fills the
    // width.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Content(
            info = info,
            modifier = modifier,
        )
        CloseButton(
            onCloseClick = onCloseClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp),
        )
    }
}
