/*
 * Keeps a dialog's visibility flag and exposes it read-only through dialogState. The show and hide
 * methods flip the flag, and the close action is an empty lambda.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DialogController(
  val onDismissRequest: () -> Unit,
  val onCancelClick: () -> Unit,
) {
  private val visible = MutableStateFlow(false)
  val dialogState: DialogState = DialogState(
    isVisible = visible.asStateFlow(),
    onDismissRequest = onDismissRequest,
    onCloseClick = {},
    onCancelClick = onCancelClick,
  )
  fun show() {
    visible.value = true
  }

  fun hide() {
    visible.value = false
  }
}
