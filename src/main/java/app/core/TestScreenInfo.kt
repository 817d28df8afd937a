/*
 * Bundles what the test screen reads into one value: an optional media player, per-section state
 * objects, Compose state flags, and click and position callbacks. A DEFAULT instance gives an
 * inert starting value.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.Player

data class TestScreenInfo(
    val player: Player?,
    val canShowVideoView: MutableState<Boolean>,
    val topBarSectionInfo: TopBarInfo,
    val seekTrackSectionInfo: SeekTrackInfo,
    val tooMuchClicksSectionInfo: DialogState,
    val explanationTimelineInfo: ExplanationTimelineInfo,
    val explanationResultInfoPause: ExplanationPauseInfo,
    val explanationFlagsInfo: ExplanationFlagsInfo,
    val blackOverlayAnimationTarget: MutableState<Float>,
    val onClipClick: () -> Unit,
    val onLongClipClick: () -> Unit,
    val debugSectionInfo: DebugSectionInfo,
    val getSeekbarPositionY: (Float) -> Unit,
    val getPointPositionX: (Float) -> Unit,
    val exitExamPopupInfo: QuitDialogController,
    val canShowSplashAnim: MutableState<Boolean>,
) {
    companion object {
        /**
         * Built once with the companion object, so every use of DEFAULT shares these same state
         * holders. The player is null, the video and splash flags start false, the overlay target
         * is 0f, and all callbacks do nothing. Most section defaults are copied with a fresh false
         * visibility holder rather than keeping the one they already hold.
         */
        val DEFAULT = TestScreenInfo(
            player = null,
            canShowVideoView = mutableStateOf(false),
            topBarSectionInfo = TopBarInfo.DEFAULT,
            seekTrackSectionInfo = SeekTrackInfo.DEFAULT,
            tooMuchClicksSectionInfo = DialogState.default.copy(isVisible = StateFactory.create(false)),
            explanationTimelineInfo = ExplanationTimelineInfo.DEFAULT.copy(
                visible = StateFactory.create(false)
            ),
            explanationResultInfoPause = ExplanationPauseInfo.DEFAULT.copy(
                flagVisible = StateFactory.create(false)
            ),
            explanationFlagsInfo = ExplanationFlagsInfo.DEFAULT.copy(
                dialogVisible = StateFactory.create(false)
            ),
            blackOverlayAnimationTarget = mutableFloatStateOf(0f),
            onClipClick = { },
            onLongClipClick = { },
            debugSectionInfo = DebugSectionInfo.DEFAULT.copy(visible = StateFactory.create(false)),
            getSeekbarPositionY = { },
            getPointPositionX = { },
            exitExamPopupInfo = QuitDialogController.DEFAULT,
            canShowSplashAnim = mutableStateOf(false)
        )
    }
}
