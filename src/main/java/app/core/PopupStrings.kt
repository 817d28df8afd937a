/*
 * Collects the string ids for three popups in one place, each annotated as a string resource.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the result screen's popups: the NPS score, the rate-app sheet and the
 * survey.
 */
object PopupStrings {
    /**
     * These four, the title, subtitle and two scale-end labels, belong to the score prompt.
     */
    @StringRes val title: Int = R.string.popup_nps_title
    @StringRes val subtitle: Int = R.string.popup_nps_subtitle
    @StringRes val leftLabel: Int = R.string.popup_nps_left_label
    @StringRes val rightLabel: Int = R.string.popup_nps_right_label
    @StringRes val submit: Int = R.string.popup_submit
    @StringRes val commentPlaceholder: Int = R.string.popup_comment_placeholder
    /**
     * The three headers cover the unrated state and each rating outcome. The bad outcome adds a
     * send button; the good one adds a message and two buttons.
     */
    @StringRes val headerDefault: Int = R.string.popup_rate_header_default
    @StringRes val headerRatedBad: Int = R.string.popup_rate_header_bad
    @StringRes val headerRatedGood: Int = R.string.popup_rate_header_good
    @StringRes val rateBadSendButton: Int = R.string.popup_rate_bad_send
    @StringRes val rateGoodMessage: Int = R.string.popup_rate_good_message
    @StringRes val rateGoodPrimaryButton: Int = R.string.popup_rate_good_primary
    @StringRes val rateGoodSecondaryButton: Int = R.string.popup_rate_good_secondary
    @StringRes val submitAnswer: Int = R.string.popup_submit_answer
    @StringRes val thankYouMessage: Int = R.string.popup_thank_you
}
