/*
 * Gathers the state of every section of the clips screen into one value, with DEFAULT as a ready
 * starting instance. Most sections take their own defaults unchanged. The debug section and the
 * two download popups are copied with new MutableStateFlow fields, so their starting values are
 * fixed here rather than taken from those sections' defaults.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class ClipsScreenInfo(
    val firstOpenHintSectionInfo: FirstOpenHintInfo,
    val statsSectionInfo: StatsSectionInfo,
    val downloadAllSectionInfo: DownloadAllState,
    val videoSectionsInfo: StateFlow<List<ClipItemState>>,
    val groupsSectionInfo: GroupsSectionInfo,
    val startExamButtonSectionInfo: StartExamButtonSectionInfo,
    val noClipsPlaceholderSectionInfo: NoClipsPlaceholderSectionInfo,
    val clipDebugSectionInfo: ClipDebugSectionInfo,
    val downloadAllPopupSectionInfo: DialogState,
    val downloadNextPopupSectionInfo: DownloadNextPopupInfo,
    val downloadLoadingSectionInfo: DownloadLoadingInfo,
    val downloadErrorSectionInfo: ProgressTracker,
) {
    companion object {
        /**
         * Built once with the companion object, so every caller of DEFAULT shares the same flows,
         * and a value written through one reference is seen through all of them.
         */
        val DEFAULT = ClipsScreenInfo(
            firstOpenHintSectionInfo = FirstOpenHintInfo.default,
            statsSectionInfo = StatsSectionInfo.default,
            downloadAllSectionInfo = DownloadAllState.default,
            videoSectionsInfo = VideoSections.initialFlow(),
            groupsSectionInfo = GroupsSectionInfo.DEFAULT,
            startExamButtonSectionInfo = StartExamButtonSectionInfo.DEFAULT,
            noClipsPlaceholderSectionInfo = NoClipsPlaceholderSectionInfo.DEFAULT,
            clipDebugSectionInfo = ClipDebugSectionInfo.CLIP_1.copy(
                clip = MutableStateFlow(null),
            ),
            downloadAllPopupSectionInfo = DialogState.default.copy(
                isVisible = MutableStateFlow(false),
            ),
            downloadNextPopupSectionInfo = DownloadNextPopupInfo.default.copy(
                isVisible = MutableStateFlow(false),
            ),
            downloadLoadingSectionInfo = DownloadLoadingInfo.default,
            downloadErrorSectionInfo = ProgressTracker.default,
        )
    }
}
