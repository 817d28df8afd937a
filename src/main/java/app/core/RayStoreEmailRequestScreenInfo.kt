package app.core

import app.core.n38
import app.core.p38

data class RayStoreEmailRequestScreenInfo(
    val email: n38<String>,
    val onEmailChanged: (String) -> Unit,
    val onSendClicked: () -> Unit,
    val sendButtonEnabled: n38<Boolean>,
    val error: n38<TextResource?> = p38.a(null),
) {
    companion object {
        /**
         * Default state: empty email, send button disabled, no-op callbacks; error falls back to
         * its default holding null.
         */
        val DEFAULT = RayStoreEmailRequestScreenInfo(
            p38.a(""),
            { },
            { },
            p38.a(false)
        )
    }
}
