/*
 * Gathers the four string ids of the exam-passed screen in one object, so the screen reads them by
 * role.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the screen shown after the real exam was passed.
 */
object ExamPassedStrings {
    @StringRes val title: Int = R.string.exam_passed_title
    @StringRes val description: Int = R.string.exam_passed_description
    @StringRes val explore: Int = R.string.exam_passed_explore
    @StringRes val skip: Int = R.string.exam_passed_skip
}
