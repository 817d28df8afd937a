/*
 * Holds the visibility and the text of the no-clips placeholder as StateFlows. DEFAULT shows the
 * placeholder, with ExplanationStrings.noClipsMessage wrapped as a resource text.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class NoClipsPlaceholderSectionInfo(
    val visible: StateFlow<Boolean>,
    val text: StateFlow<TextResource>
) {
    companion object {
        val DEFAULT = NoClipsPlaceholderSectionInfo(
            MutableStateFlow(true),
            MutableStateFlow(TextResource.ResourceTextValue(ExplanationStrings.noClipsMessage))
        )
    }
}
