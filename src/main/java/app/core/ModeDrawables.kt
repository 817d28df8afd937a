/*
 * Resource ids resolved at build time and held as plain Ints, annotated so that lint checks they
 * are used as drawables.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/** Pictures of the exam mode cards of the regions with their own exam artwork. */
object ModeDrawables {
    @DrawableRes
    val examIllustration: Int = R.drawable.exam_illustration

    @DrawableRes
    val timedExamIllustration: Int = R.drawable.timed_exam_illustration
}
