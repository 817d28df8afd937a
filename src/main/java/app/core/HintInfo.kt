package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A UI model representing a hint or helpful tip to be displayed to the user.
 *
 * This class encapsulates the hint text, a link for more information,
 * and the logic for handling clicks and visibility.
 *
 * @property text The main content of the hint to be displayed.
 * @property linkText The label for the link.
 * @property onClick A callback invoked when the hint or its link is clicked.
 * @property visible A flow controlling the visibility of the hint.
 */
data class HintInfo(
    val text: String,
    val linkText: String,
    val onClick: () -> Unit,
    val visible: Flow<Boolean>
) {
    /**
     * The example is a fixed sample: clicking it does nothing, and visible is a MutableStateFlow
     * holding true, so every collector sees the hint as shown.
     */
    companion object {
        val example = HintInfo(
            text = "Hint example.",
            linkText = "Link to highway code",
            onClick = {},
            visible = MutableStateFlow(true)
        )
    }
}
