package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class ModesSectionInfo(
    val modes: Flow<List<ModeInfo>>,
    val onShowShadowChange: (Boolean) -> Unit,
) {
    companion object {
        private fun onModeOneClicked() {}
        private fun onModeTwoClicked() {}
        private fun onModeThreeClicked() {}
        private fun onModeFourClicked() {}
        private fun onModeFiveClicked() {}
        private fun onModeSixClicked() {}
        private fun onShadowChanged(b: Boolean) {}
        /**
         * Modes one and two start locked and the others unlocked; every click handler and the
         * shadow callback does nothing.
         */
        val defaultInfo = ModesSectionInfo(
            modes = MutableStateFlow(
                listOf(
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeOneTitle),
                        description = ResourceTextValue(StringIds.modeOneDescription, listOf("20", "40")),
                        illustration = CustomIllustration(IconRes.modeOneIllustration),
                        isLocked = MutableStateFlow(true),
                        onClick = ::onModeOneClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeTwoTitle),
                        description = ResourceTextValue(StringIds.modeTwoDescription),
                        illustration = Warning,
                        isLocked = MutableStateFlow(true),
                        onClick = ::onModeTwoClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeThreeTitle),
                        description = ResourceTextValue(StringIds.modeThreeDescription),
                        illustration = Document,
                        isLocked = MutableStateFlow(false),
                        onClick = ::onModeThreeClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeFourTitle),
                        description = ResourceTextValue(StringIds.modeFourDescription),
                        illustration = Video,
                        isLocked = MutableStateFlow(false),
                        onClick = ::onModeFourClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeFiveTitle),
                        description = ResourceTextValue(StringIds.modeFiveDescription),
                        illustration = Medal,
                        isLocked = MutableStateFlow(false),
                        onClick = ::onModeFiveClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeSixTitle),
                        description = ResourceTextValue(StringIds.modeSixDescription),
                        illustration = Globe,
                        isLocked = MutableStateFlow(false),
                        onClick = ::onModeSixClicked
                    ),
                )

            ),
            onShowShadowChange = ::onShadowChanged
        )
    }
}
