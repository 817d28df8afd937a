/*
 * The position given is the zero-based adapter index, not the shown number.
 */
package app.core

import android.widget.TextView

/** The answers form styles the question stripe's item of a question by its answer. */
interface QuestionStripeCallback {
    fun applyAnswerStyle(tv: TextView, position: Int)
}
