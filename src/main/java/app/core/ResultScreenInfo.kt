/*
 * Bundles everything the result screen is built from: the info objects for each section and popup,
 * two read-only flows, two callbacks and the cardForm flag. The flows let observers follow changes
 * to the scroll flag, which may be null, and to the info-rows title. The companion holds one
 * default instance built from each section's own default.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sections and callbacks that the result screen is built from.
 */
data class ResultScreenInfo(
    val topBarSectionInfo: TopBarSectionInfo,
    val illustrationWithTextSectionInfo: IllustrationWithTextSectionInfo,
    val infoRowsSectionInfo: InfoRowsSectionInfo,
    val buttonsSectionInfo: ButtonsSectionInfo,
    val screenshotInfo: ScreenshotInfo,
    val dailyStreakSectionInfo: DailyStreakSectionInfo,
    val textTodayAgendaSectionInfo: TextTodayAgendaSectionInfo,
    val shouldShowScroll: StateFlow<Boolean?>,
    val onHorizontalScrollHintShown: () -> Unit,
    val offlineModeSectionInfo: DownloadUiHolder,
    val infoRowsTitle: StateFlow<TextResource?>,
    val npsPopupSectionInfo: NpsPopupSectionInfo,
    val rateSectionInfo: RatePopupInfo,
    val surveyPopupSectionInfo: SurveyPopupInfo,
    val cardForm: Boolean,
) {

    /**
     * The default instance is created once, when the companion is first used.
     */
    companion object {

        /**
         * The same object is returned by every getDefaultInstance call, so all callers share its
         * flows. shouldShowScroll starts as true, infoRowsTitle starts as the infoRowsTitle
         * resource with the single argument "1", both callbacks do nothing, and cardForm is false.
         */
        private val defaultInfo = ResultScreenInfo(
            topBarSectionInfo = TopBarSectionInfo.default,
            illustrationWithTextSectionInfo = IllustrationWithTextSectionInfo.defaultSuccess,
            infoRowsSectionInfo = InfoRowsSectionInfo.DEFAULT,
            buttonsSectionInfo = ButtonsSectionInfo.DEFAULT,
            screenshotInfo = ScreenshotInfo(onScreenshotTaken = {}),
            dailyStreakSectionInfo = DailyStreakSectionInfo.getDefaultInstance(),
            textTodayAgendaSectionInfo = TextTodayAgendaSectionInfo.preview,
            shouldShowScroll = MutableStateFlow(true),
            onHorizontalScrollHintShown = {},
            offlineModeSectionInfo = DownloadUiHolder.getDefaultInstance(),
            infoRowsTitle = MutableStateFlow(
                TextResource.ResourceTextValue(
                    resourceId = LabelResourceIds.infoRowsTitle,
                    jArgs = listOf("1")
                )
            ),
            npsPopupSectionInfo = NpsPopupSectionInfo.getDefaultInstance(),
            rateSectionInfo = RatePopupInfo.getDefaultInstance(),
            surveyPopupSectionInfo = SurveyPopupInfo.getDefaultInstance(),
            cardForm = false,
        )

        /**
         * Shared instance filled with the default section infos.
         */
        fun getDefaultInstance(): ResultScreenInfo = defaultInfo
    }
}
