package app.core

import kotlinx.coroutines.flow.MutableStateFlow

data class HintSectionInfo(
    val visible: MutableStateFlow<Boolean>,
    val type: MutableStateFlow<HintType?>,
    val onCloseClick: () -> Unit,
) {
    companion object {
        /**
         * A single shared instance, so every user of DEFAULT shares and mutates the same flows.
         */
        val DEFAULT: HintSectionInfo = HintSectionInfo(
            visible = MutableStateFlow(true),
            type = MutableStateFlow(HintType.AllIsFine),
            onCloseClick = {},
        )
    }
}
