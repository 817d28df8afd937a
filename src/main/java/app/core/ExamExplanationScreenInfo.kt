/*
 * Bundles the loading, download-all dialog and download error state of one screen; DEFAULT is
 * built from each part's own default.
 */
package app.core

data class ExamExplanationScreenInfo(
  val examLoadingSection: ExamLoadingInfo,
  val downloadAllPopupSectionInfo: DialogState,
  val downloadErrorSectionInfo: ProgressTracker,
) {
  companion object {
    val DEFAULT = ExamExplanationScreenInfo(
      ExamLoadingInfo.DEFAULT,
      DialogState.default,
      ProgressTracker.default,
    )
  }
}
