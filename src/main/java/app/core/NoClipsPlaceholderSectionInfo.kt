package app.core

import app.core.n38
import app.core.p38

data class NoClipsPlaceholderSectionInfo(
    val visible: n38<Boolean>,
    val text: n38<TextResource>
) {
    companion object {
        /**
         * Default shows the placeholder with the no-clips message.
         */
        val DEFAULT = NoClipsPlaceholderSectionInfo(
            p38.a(true),
            p38.a(TextResource.ResourceTextValue(ExplanationStrings.noClipsMessage))
        )
    }
}
