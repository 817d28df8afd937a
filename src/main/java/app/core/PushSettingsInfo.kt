package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Push settings state and the action for copying the push token.
 */
data class PushSettingsInfo(
    val pushesAllowed: StateFlow<Boolean>,
    val pushToken: StateFlow<String>,
    val onCopyClick: () -> Unit
) {
    companion object {
        /**
         * Shared fallback instance: pushes are off, the token is a fixed placeholder text and
         * copying does nothing.
         */
        val DEFAULT: PushSettingsInfo = PushSettingsInfo(
            pushesAllowed = MutableStateFlow(false),
            pushToken = MutableStateFlow("PUSH_TOKEN_PLACEHOLDER"),
            onCopyClick = {}
        )
    }
}
