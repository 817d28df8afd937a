/*
 * A single drawable id behind one name, for screens that show this picture.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/** Pictures shared by the UK variants' screens. */
object CommonDrawables {
    @DrawableRes
    val dvsaExamIllustration: Int = R.drawable.dvsa_exam_illustration
}
