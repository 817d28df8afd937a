/*
 * Gathers string resource ids in one object, so callers pass an Int that the StringRes annotation
 * marks as a string id. Each property is read from R when the object is first used and never
 * changes. It holds an id, not text, so it has to be resolved through a Context or stringResource
 * before display.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of result labels, statistics rows and agenda titles.
 */
object LabelResourceIds {
    /**
     * These are plain vals, not JvmField or const, so Java callers read them through getters on
     * LabelResourceIds.INSTANCE.
     */
    @StringRes val agendaCompletedTitle: Int = R.string.agenda_completed_title
    @StringRes val agendaStepsTitle: Int = R.string.agenda_steps_title
    @StringRes val correctAnswers: Int = R.string.correct_answers
    @StringRes val dontKnow: Int = R.string.dont_know
    @StringRes val downloadCompleteText: Int = R.string.download_complete_text
    @StringRes val downloadIncompleteText: Int = R.string.download_incomplete_text
    @StringRes val examFailedLabel: Int = R.string.exam_failed_label
    @StringRes val examPassedLabel: Int = R.string.exam_passed_label
    @StringRes val failedLabel: Int = R.string.failed_label
    @StringRes val failedLabelAlt: Int = R.string.failed_label_alt
    @StringRes val hazardClipFailedLabel: Int = R.string.hazard_clip_failed_label
    @StringRes val hazardClipFailedLabelAlt: Int = R.string.hazard_clip_failed_label_alt
    @StringRes val hazardClipPassedLabel: Int = R.string.hazard_clip_passed_label
    @StringRes val hazardExamFailedLabel: Int = R.string.hazard_exam_failed_label
    @StringRes val hazardExamPassedLabel: Int = R.string.hazard_exam_passed_label
    @StringRes val infoRowsTitle: Int = R.string.info_rows_title
    @StringRes val know: Int = R.string.know
    @StringRes val knowGood: Int = R.string.know_good
    @StringRes val knowPerfect: Int = R.string.know_perfect
    @StringRes val marathonNewRecordLabel: Int = R.string.marathon_new_record_label
    @StringRes val marathonNoRecordLabel: Int = R.string.marathon_no_record_label
    @StringRes val marathonRecordTiedLabel: Int = R.string.marathon_record_tied_label
    @StringRes val misclicks: Int = R.string.misclicks
    @StringRes val nonStopLabel: Int = R.string.non_stop_label
    @StringRes val offerText: Int = R.string.offer_text
    @StringRes val onboardingFailedLabel: Int = R.string.onboarding_failed_label
    @StringRes val passedLabel: Int = R.string.passed_label
    @StringRes val passedLabelAlt: Int = R.string.passed_label_alt
    @StringRes val pending: Int = R.string.pending
    @StringRes val points: Int = R.string.points
    @StringRes val quizDrawLabel: Int = R.string.quiz_draw_label
    @StringRes val quizLostLabel: Int = R.string.quiz_lost_label
    @StringRes val quizWonLabel: Int = R.string.quiz_won_label
    @StringRes val remaining: Int = R.string.remaining
    @StringRes val streakDetails: Int = R.string.streak_details
    @StringRes val ticketDetails: Int = R.string.ticket_details
    @StringRes val time: Int = R.string.time
}
