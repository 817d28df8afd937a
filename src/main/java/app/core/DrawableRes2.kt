/*
 * A read-only table of drawable ids for the result popups.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Drawable ids of the result screen's popups: the rating star and the three survey faces (bad,
 * neutral, good), each plain and selected. The faces share the grey face, and the yellow one when
 * selected.
 */
object DrawableRes2 {
    @DrawableRes val rateStar: Int = R.drawable.rate_star
    /**
     * Because every plain face shares one id and every selected face shares another, nothing in
     * the table tells the faces apart; which face is meant comes only from the property a caller
     * reads.
     */
    @DrawableRes val firstEmotion: Int = R.drawable.ic_face_grey
    @DrawableRes val firstEmotionSelected: Int = R.drawable.ic_face_yellow
    @DrawableRes val secondEmotion: Int = R.drawable.ic_face_grey
    @DrawableRes val secondEmotionSelected: Int = R.drawable.ic_face_yellow
    @DrawableRes val thirdEmotion: Int = R.drawable.ic_face_grey
    @DrawableRes val thirdEmotionSelected: Int = R.drawable.ic_face_yellow
}
