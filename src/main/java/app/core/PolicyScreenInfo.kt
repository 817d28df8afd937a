package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Wrapping data class for callbacks.
 *
 * @property onContinueClicked Fires when 'continue' button is pressed.
 * @property onPolicyClick fires when 'privacy policy' link is pressed.
 */
data class PolicyScreenInfo(
  val onContinueClicked: () -> Unit,
  val onPolicyClick: () -> Unit,
  val onAppIconClick: Flow<(() -> Unit)?>,
  val loading: StateFlow<Boolean>
) {
  companion object {
    /**
     * No-op callbacks, an app-icon flow that only holds null, and loading held at false.
     */
    val DEFAULT = PolicyScreenInfo(onContinueClicked = { }, onPolicyClick = { }, onAppIconClick = MutableStateFlow(value = null), loading = MutableStateFlow(value = false))
  }
}
