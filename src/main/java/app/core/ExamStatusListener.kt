/*
 * Callback through which the form styles one stripe TextView for the question at the given index.
 */
package app.core

import android.widget.TextView

/** The exam form styles the question stripe's item of a question by that question's state. */
interface ExamStatusListener {
    fun styleStatus(view: TextView, index: Int)
}
