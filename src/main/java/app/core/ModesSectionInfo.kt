/*
 * Builds a fixed default set of six modes for a modes section, each with a text title, a
 * description, an illustration, its own lock state and a click handler. The list sits in a
 * MutableStateFlow exposed as a Flow, so a collector gets the whole list at once as the current
 * value. Each mode keeps its lock state in a separate MutableStateFlow, so one mode can be
 * unlocked without rebuilding the list.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import app.core.ModeIllustration.Document
import app.core.ModeIllustration.Globe
import app.core.ModeIllustration.Medal
import app.core.ModeIllustration.Video
import app.core.ModeIllustration.Warning
import app.core.TextResource.ResourceTextValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * As a data class, equality compares the Flow and the callback by reference, so two instances are
 * equal only when they share the same objects.
 */
data class ModesSectionInfo(
    val modes: Flow<List<ModeInfo>>,
    val onShowShadowChange: (Boolean) -> Unit,
) {
    /**
     * The handlers are private and are exposed only as function references inside defaultInfo.
     */
    companion object {
        private fun onModeOneClicked() {}
        private fun onModeTwoClicked() {}
        private fun onModeThreeClicked() {}
        private fun onModeFourClicked() {}
        private fun onModeFiveClicked() {}
        private fun onModeSixClicked() {}
        private fun onShadowChanged(b: Boolean) {}
        /**
         * Built once when the companion object is first used, so every caller shares the same
         * flows and lock states. The first mode is the only one with a custom icon resource and
         * the only one whose description takes format arguments, "20" and "40". The first two
         * modes start locked and the other four start unlocked.
         */
        val defaultInfo = ModesSectionInfo(
            modes = MutableStateFlow(
                listOf(
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeOneTitle),
                        description = ResourceTextValue(StringIds.modeOneDescription, listOf("20", "40")),
                        illustration = CustomIllustration(IconRes.modeOneIllustration),
                        locked = MutableStateFlow(true),
                        onClick = ::onModeOneClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeTwoTitle),
                        description = ResourceTextValue(StringIds.modeTwoDescription),
                        illustration = Warning,
                        locked = MutableStateFlow(true),
                        onClick = ::onModeTwoClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeThreeTitle),
                        description = ResourceTextValue(StringIds.modeThreeDescription),
                        illustration = Document,
                        locked = MutableStateFlow(false),
                        onClick = ::onModeThreeClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeFourTitle),
                        description = ResourceTextValue(StringIds.modeFourDescription),
                        illustration = Video,
                        locked = MutableStateFlow(false),
                        onClick = ::onModeFourClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeFiveTitle),
                        description = ResourceTextValue(StringIds.modeFiveDescription),
                        illustration = Medal,
                        locked = MutableStateFlow(false),
                        onClick = ::onModeFiveClicked
                    ),
                    ModeInfo(
                        title = ResourceTextValue(StringIds.modeSixTitle),
                        description = ResourceTextValue(StringIds.modeSixDescription),
                        illustration = Globe,
                        locked = MutableStateFlow(false),
                        onClick = ::onModeSixClicked
                    ),
                )

            ),
            onShowShadowChange = ::onShadowChanged
        )
    }
}
