/*
 * Keeps the typed address and the send flag in two flows created once, and passes them with their
 * callbacks to EmailRequestScreen.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The e-mail request with its close button: send is enabled once the address is a valid e-mail
 * and hands it to [onEmailEntered]; close calls only [onClose].
 */
@Composable
fun CloseableDialog(
    onClose: () -> Unit,
    onEmailEntered: (String) -> Unit,
) {
    // The remembered send callback reads this, so it calls the newest onEmailEntered rather than
    // the one from the first composition.
    val currentOnEmailEntered by rememberUpdatedState(onEmailEntered)
    // remember has no key, so the flows survive recomposition. The field starts empty with send
    // off, and each edit rechecks validity.
    val info = remember {
        val email = MutableStateFlow("")
        val sendEnabled = MutableStateFlow(false)
        RayStoreEmailRequestScreenInfo(
            email = email,
            onEmailChanged = {
                email.value = it
                sendEnabled.value = it.isValidEmail()
            },
            onSendClicked = { currentOnEmailEntered(email.value) },
            sendButtonEnabled = sendEnabled,
        )
    }
    EmailRequestScreen(info = info, onCloseClick = onClose)
}
