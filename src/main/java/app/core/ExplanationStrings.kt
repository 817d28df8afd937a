/*
 * Gathers the string resource ids of the hazard-perception screens in one object, so that screens
 * and popups read them by role. Each field is a plain Int copied from R, and its text is resolved
 * only when a caller passes it to stringResource or getString. @StringRes on each field lets
 * Android lint flag any place where one of these ids is used as something other than a string
 * resource. The fields are grouped only by name; their order carries no meaning to the code.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the hazard-perception clips, explanations and their popups.
 */
object ExplanationStrings {
    @StringRes val actionButton: Int = R.string.action_button
    @StringRes val changeOrientationHint: Int = R.string.change_orientation_hint
    @StringRes val chipCount: Int = R.string.chip_count
    @StringRes val chipTitle: Int = R.string.chip_title
    @StringRes val clipsTitle: Int = R.string.clips_title
    @StringRes val completeScore: Int = R.string.complete_score
    @StringRes val confirmButton: Int = R.string.confirm_button
    /**
     * The three download-all ids share one prefix and sit together: the label, the popup text and
     * the title.
     */
    @StringRes val downloadAllLabel: Int = R.string.download_all_label
    @StringRes val downloadAllPopupText: Int = R.string.download_all_popup_text
    @StringRes val downloadAllTitle: Int = R.string.download_all_title
    @StringRes val downloaded: Int = R.string.downloaded
    @StringRes val exit_exam_confirm: Int = R.string.exit_exam_confirm
    @StringRes val exit_exam_message: Int = R.string.exit_exam_message
    @StringRes val explanationButton: Int = R.string.explanation_button
    @StringRes val explanationHint: Int = R.string.explanation_hint
    /**
     * The first block has three separate ids (end, start and underlined), while the second and
     * third blocks each have a single text id.
     */
    @StringRes val firstBlockEnd: Int = R.string.first_block_end
    @StringRes val firstBlockStart: Int = R.string.first_block_start
    @StringRes val firstBlockUnderlined: Int = R.string.first_block_underlined
    @StringRes val firstOpenHint: Int = R.string.first_open_hint
    @StringRes val fourToFive: Int = R.string.four_to_five
    @StringRes val noClipsMessage: Int = R.string.no_clips_message
    @StringRes val overlayTitle: Int = R.string.overlay_title
    @StringRes val passThreshold: Int = R.string.pass_threshold
    @StringRes val popupMessage: Int = R.string.popup_message
    @StringRes val popupTitle: Int = R.string.popup_title
    @StringRes val progressText: Int = R.string.progress_text
    @StringRes val resultFailed: Int = R.string.result_failed
    @StringRes val resultPassed: Int = R.string.result_passed
    @StringRes val secondBlockText: Int = R.string.second_block_text
    @StringRes val thirdBlockText: Int = R.string.third_block_text
    @StringRes val unviewed: Int = R.string.unviewed
    @StringRes val unviewedTitle: Int = R.string.unviewed_title
    @StringRes val zeroToThree: Int = R.string.zero_to_three
    /**
     * The download-error ids read from hazard-prefixed resources, while the field names drop that
     * prefix.
     */
    @StringRes val downloadErrorTitle: Int = R.string.hazard_download_error_title
    @StringRes val downloadErrorText: Int = R.string.hazard_download_error_text
    @StringRes val downloadErrorRetry: Int = R.string.hazard_download_error_retry
    /**
     * The too-many-taps popup has its own title, text and button ids.
     */
    @StringRes val tooManyTapsTitle: Int = R.string.too_many_taps_title
    @StringRes val tooManyTapsText: Int = R.string.too_many_taps_text
    @StringRes val tooManyTapsButton: Int = R.string.too_many_taps_button
    /**
     * The pause explanation's hint, button and play-pause label ids follow.
     */
    @StringRes val pauseExplanationHint: Int = R.string.pause_explanation_hint
    @StringRes val pauseExplanationButton: Int = R.string.pause_explanation_button
    @StringRes val pausePlayButton: Int = R.string.pause_play_button
    /**
     * The flags explanation text and its button id close the list.
     */
    @StringRes val flagsExplanation: Int = R.string.flags_explanation
    @StringRes val flagsButton: Int = R.string.flags_button
}
