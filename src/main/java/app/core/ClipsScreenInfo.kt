package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class ClipsScreenInfo(
    val firstOpenHintSectionInfo: FirstOpenHintSectionInfo,
    val statsSectionInfo: StatsSectionInfo,
    val downloadAllSectionInfo: DownloadAllSectionInfo,
    val videoSectionsInfo: StateFlow<ClipItemState>,
    val groupsSectionInfo: GroupsSectionInfo,
    val startExamButtonSectionInfo: StartExamButtonSectionInfo,
    val noClipsPlaceholderSectionInfo: NoClipsPlaceholderSectionInfo,
    val clipDebugSectionInfo: ClipDebugSectionInfo,
    val downloadAllPopupSectionInfo: DialogState,
    val downloadNextPopupSectionInfo: DownloadNextPopupSectionInfo,
    val downloadLoadingSectionInfo: DownloadLoadingInfo,
    val downloadErrorSectionInfo: ProgressTracker,
) {
    companion object {
        /**
         * Shared starting state used before real screen data exists.
         */
        val DEFAULT = ClipsScreenInfo(
            firstOpenHintSectionInfo = FirstOpenHintSectionInfo.default,
            statsSectionInfo = StatsSectionInfo.default,
            downloadAllSectionInfo = DownloadAllSectionInfo.default,
            videoSectionsInfo = VideoSections.initialFlow(),
            groupsSectionInfo = GroupsSectionInfo.default,
            startExamButtonSectionInfo = StartExamButtonSectionInfo.default,
            noClipsPlaceholderSectionInfo = NoClipsPlaceholderSectionInfo.default,
            clipDebugSectionInfo = ClipDebugSectionInfo.default.copy(
                clip = MutableStateFlow(null),
            ),
            downloadAllPopupSectionInfo = DialogState.default.copy(
                isVisible = MutableStateFlow(false),
            ),
            downloadNextPopupSectionInfo = DownloadNextPopupSectionInfo.default.copy(
                isVisible = MutableStateFlow(false),
            ),
            downloadLoadingSectionInfo = DownloadLoadingInfo.default,
            downloadErrorSectionInfo = ProgressTracker.default,
        )
    }
}
