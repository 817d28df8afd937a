package app.core

/**
 * Push settings state and the action for copying the push token.
 */
data class PushSettingsInfo(
    val pushesAllowed: ObservableValue<Boolean>,
    val pushToken: ObservableValue<String>,
    val onCopyClick: () -> Unit
) {
    companion object {
        /**
         * Shared fallback instance: pushes are off, the token is a fixed placeholder text and
         * copying does nothing.
         */
        val DEFAULT: PushSettingsInfo = with(StateFactory) {
            PushSettingsInfo(
                pushesAllowed = stateOf(false),
                pushToken = stateOf("PUSH_TOKEN_PLACEHOLDER"),
                onCopyClick = {}
            )
        }
    }
}
