/*
 * Gathers the resource ids in one place, so the learning-plan pages get their text through these
 * fields instead of through R. Each field is only an id, and it needs a context or stringResource
 * to become text.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the learning-plan pages: exam-date picker, progress reset and failed exam.
 */
object AgendaStrings {
    @StringRes val titleLabel: Int = R.string.agenda_choose_date_title
    @StringRes val continueLabel: Int = R.string.onboard_continue
    @StringRes val resetProgressTitle: Int = R.string.agenda_reset_progress_title
    @StringRes val remainingQuestionsBullet: Int = R.string.agenda_remaining_questions_bullet
    @StringRes val totalQuestionsBullet: Int = R.string.agenda_total_questions_bullet
    @StringRes val keepProgress: Int = R.string.agenda_keep_progress
    @StringRes val examFailedTitle: Int = R.string.agenda_exam_failed_title
    @StringRes val examFailedMessage: Int = R.string.agenda_exam_failed_message
    @StringRes val setExamDate: Int = R.string.agenda_set_exam_date
    /**
     * This label reuses the skip text of the benefits screen, so changing that string changes
     * both.
     */
    @StringRes val later: Int = R.string.benefits_skip
    @StringRes val defaultSubtitle: Int = R.string.agenda_subtitle_default
    @StringRes val goalReachedSubtitle: Int = R.string.agenda_subtitle_goal_reached
    @StringRes val sectionTitle: Int = R.string.agenda_set_date_section_title
    @StringRes val hintMessage: Int = R.string.agenda_set_date_hint_message
    /**
     * This is the same resource as setExamDate, so the hint action and the set-date button always
     * show the same text.
     */
    @StringRes val hintAction: Int = R.string.agenda_set_exam_date
}
