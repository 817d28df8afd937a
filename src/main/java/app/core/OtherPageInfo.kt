/*
 * Describes a text-input page with a title, placeholder, Compose-backed input text and callbacks
 * for input, send and close.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class OtherPageInfo(
    val title: String,
    val input: MutableState<String>,
    val inputPlaceholder: String,
    val onInputChange: (String) -> Unit,
    val onSendClick: () -> Unit,
    val onCloseClick: () -> Unit,
) {
    companion object {
        /**
         * A single shared preset whose callbacks do nothing; every use, and every copy(), shares
         * its one input MutableState.
         */
        val Other = OtherPageInfo(
            title = "Other",
            input = mutableStateOf(""),
            inputPlaceholder = "Give us more details",
            onInputChange = {},
            onSendClick = {},
            onCloseClick = {},
        )
    }
}
