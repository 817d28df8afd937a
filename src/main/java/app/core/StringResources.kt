/*
 * Holds string ids as plain @StringRes vals of an object. Kotlin reads them as
 * StringResources.testTitle, while Java needs StringResources.INSTANCE.getTestTitle(). Ids are
 * grouped by screen, and some repeat ids held in StringRes.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of screen titles and messages.
 */
object StringResources {
    @StringRes val refundHelpTitle: Int = R.string.refund_help_title
    /**
     * Texts of the explanation screens: start button, hint, hint score and three result titles.
     */
    @StringRes val explanation_start_practice: Int = R.string.explanation_start_practice
    @StringRes val explanation_hint: Int = R.string.explanation_hint
    @StringRes val explanation_hint_score: Int = R.string.explanation_hint_score
    @StringRes val explanation_max_score_title: Int = R.string.explanation_max_score_title
    @StringRes val explanation_points_title: Int = R.string.explanation_points_title
    @StringRes val explanation_result_title: Int = R.string.explanation_result_title
    @StringRes val onboardingTitle: Int = R.string.test_onboarding_title
    /**
     * The same id as StringRes.ticketTitle, so both names show one text.
     */
    @StringRes val ticketTitle: Int = R.string.form_exam_title_plain_ticket_number
    @StringRes val testTitle: Int = R.string.test_title
    @StringRes val hazardResultDescription: Int = R.string.hazard_result_description
    @StringRes val hazardResultClose: Int = R.string.hazard_result_close
    /**
     * The official DSA text is split into prefix, link and suffix ids. Changing one piece's
     * wording may need the other two changed to match.
     */
    @StringRes val officialDsaPrefix: Int = R.string.official_dsa_prefix
    @StringRes val officialDsaLink: Int = R.string.official_dsa_link
    @StringRes val officialDsaSuffix: Int = R.string.official_dsa_suffix
    /** Failure toasts and the support e-mail of [AppIntents]. */
    @StringRes val actionFailed: Int = R.string.action_failed
    @StringRes val emailSubject: Int = R.string.email_subject
    @StringRes val emailBody: Int = R.string.email_body
    /**
     * Failure texts for image loading and video download.
     */
    @StringRes val imageLoadFailed: Int = R.string.image_load_failed
    @StringRes val videoDownloadError: Int = R.string.video_download_error
    /** Buttons of a patrol test question. */
    @StringRes val hintButton: Int = R.string.patrol_hint_button
    @StringRes val nextQuestion: Int = R.string.patrol_next_question
    /** The statistics reset dialog. */
    @StringRes val resetStatisticsTitle: Int = R.string.statistics_reset_title
    @StringRes val resetStatisticsText: Int = R.string.statistics_reset_text
    @StringRes val keepStatistics: Int = R.string.statistics_keep
    @StringRes val secondary_button_default: Int = R.string.secondary_button_default
    /** The question problem report sheet (ReportViewModel). */
    @StringRes val mainPageMessage: Int = R.string.question_problem_main_title
    @StringRes val mediaProblemItem: Int = R.string.question_problem_media_item
    @StringRes val textsProblemItem: Int = R.string.question_problem_texts_item
    @StringRes val otherProblemItem: Int = R.string.question_problem_other_item
    @StringRes val mediaPageMessage: Int = R.string.question_problem_media_title
    @StringRes val mediaDownloadItem: Int = R.string.question_problem_media_download
    @StringRes val mediaBadQualityItem: Int = R.string.question_problem_media_quality
    @StringRes val mediaMismatchItem: Int = R.string.question_problem_media_mismatch
    @StringRes val mediaOtherItem: Int = R.string.question_problem_media_other
    @StringRes val textsPageMessage: Int = R.string.question_problem_texts_title
    @StringRes val questionTextItem: Int = R.string.question_problem_question_text
    @StringRes val answerErrorItem: Int = R.string.question_problem_answer_error
    @StringRes val hintItem: Int = R.string.question_problem_hint
    @StringRes val textsOtherItem: Int = R.string.question_problem_texts_other
    @StringRes val otherPageMessage: Int = R.string.question_problem_other_title
    @StringRes val otherInputPlaceholder: Int = R.string.question_problem_other_placeholder
    @StringRes val sendingMessage: Int = R.string.question_problem_sending
}
