/*
 * Holds string ids as @JvmField fields of an object, so Java reads them as static fields such as
 * StringRes.tabQuestions, with no getter or INSTANCE. Inside this file @StringRes would name this
 * object rather than the androidx annotation, so these fields carry no annotation.
 */
package app.core

import org.fenromex.pdd.R

/**
 * String resource ids of screen texts, by the names the screens use.
 */
object StringRes {
    /**
     * The three tab titles of the paper select screen.
     */
    @JvmField val tabQuestions: Int = R.string.paper_select_papers_tab
    @JvmField val tabTopics: Int = R.string.paper_select_themes_tab
    @JvmField val tabExam: Int = R.string.paper_select_exam_tab
    /**
     * Texts of the quiz opponent search, including a name used when the opponent has none.
     */
    @JvmField val searchTitle: Int = R.string.quiz_search_title
    @JvmField val opponentFound: Int = R.string.quiz_opponent_found
    @JvmField val searchingOpponent: Int = R.string.quiz_searching_opponent
    @JvmField val opponentNameFallback: Int = R.string.quiz_opponent_name_fallback
    @JvmField val searchCancelled: Int = R.string.quiz_search_cancelled
    /**
     * Patrol result screen: title, headline, and one message each for passed and failed.
     */
    @JvmField val screenTitle: Int = R.string.patrol_result_title
    @JvmField val resultHeadline: Int = R.string.patrol_result_headline
    @JvmField val passedMessage: Int = R.string.patrol_passed_message
    @JvmField val failedMessage: Int = R.string.patrol_failed_message
    /**
     * Benefits screen: title, subtitle, three benefit lines and two buttons.
     */
    @JvmField val benefitsTitle: Int = R.string.benefits_title
    @JvmField val benefitsSubtitle: Int = R.string.benefits_subtitle
    @JvmField val firstBenefit: Int = R.string.benefits_first
    @JvmField val secondBenefit: Int = R.string.benefits_second
    @JvmField val thirdBenefit: Int = R.string.benefits_third
    @JvmField val benefitsSkip: Int = R.string.benefits_skip
    @JvmField val benefitsCreatePlan: Int = R.string.benefits_create_plan
    @JvmField val PERCENT_LABEL: Int = R.string.progress_plan_marker
    @JvmField val statistics_cleared: Int = R.string.statistics_cleared
    @JvmField val SECTION_TITLE: Int = R.string.progress_section_title
    @JvmField val daysLeftDate: Int = R.string.progress_exam_date
    @JvmField val progressUpdatedToday: Int = R.string.progress_plan_created_today
    /**
     * Each of long, mid and short term has an equal, an above and a below id.
     */
    @JvmField val longTermEqual: Int = R.string.progress_long_equal
    @JvmField val longTermAbove: Int = R.string.progress_long_above
    @JvmField val longTermBelow: Int = R.string.progress_long_below
    @JvmField val midTermEqual: Int = R.string.progress_mid_equal
    @JvmField val midTermAbove: Int = R.string.progress_mid_above
    @JvmField val midTermBelow: Int = R.string.progress_mid_below
    @JvmField val shortTermEqual: Int = R.string.progress_short_equal
    @JvmField val shortTermAbove: Int = R.string.progress_short_above
    @JvmField val shortTermBelow: Int = R.string.progress_short_below
    @JvmField val storeLinkInstalledText: Int = R.string.dps_store_link_installed
    @JvmField val resultFormat: Int = R.string.dps_result_format
    @JvmField val progressFormat: Int = R.string.dps_progress_format
    @JvmField val errorConflict: Int = R.string.nickname_taken_error
    /**
     * errorRequestFailed, online_specified_by_the_server and error_server all point at
     * CommonServerError. errorUnknown, online_unknown_error and error_general all point at
     * generic_error. Editing one of those strings changes every screen that uses any of its
     * aliases.
     */
    @JvmField val errorRequestFailed: Int = R.string.CommonServerError
    @JvmField val errorUnknown: Int = R.string.generic_error
    @JvmField val online_check_internet: Int = R.string.CommonServerNetError
    @JvmField val online_specified_by_the_server: Int = R.string.CommonServerError
    @JvmField val online_unknown_error: Int = R.string.generic_error
    @JvmField val error_general: Int = R.string.generic_error
    @JvmField val error_server: Int = R.string.CommonServerError
    @JvmField val error_user_not_found: Int = R.string.leaderboard_user_not_found_error
    @JvmField val send_email_error: Int = R.string.send_email_error
    /**
     * The same id as StringResources.ticketTitle.
     */
    @JvmField val ticketTitle: Int = R.string.form_exam_title_plain_ticket_number
    /**
     * resultScreenTitle and result_title are two names for one id.
     */
    @JvmField val resultScreenTitle: Int = R.string.result_title
    @JvmField val result_title: Int = R.string.result_title
    @JvmField val resultSubtitle: Int = R.string.result_screen_subtitle
    @JvmField val onboardingResultSubtitle: Int = R.string.onboarding_result_subtitle
    @JvmField val correctAnswersOf: Int = R.string.correct_answers_of
    @JvmField val writeDevelopersTitle: Int = R.string.write_developers_title
    @JvmField val errorEmptyField: Int = R.string.error_empty_field
    @JvmField val messageFieldName: Int = R.string.message_field_name
    // The older web-store buy screen
    @JvmField val purchase_activated: Int = R.string.old_purchase_activated
    @JvmField val purchaseCompleted: Int = R.string.old_purchase_completed
    @JvmField val writeDevelopersMessage: Int = R.string.old_write_developers_message
    /**
     * Listed with the buy-screen ids, but it points at the shared email_write_to_us text.
     */
    @JvmField val writeDevelopersButton: Int = R.string.email_write_to_us
}
