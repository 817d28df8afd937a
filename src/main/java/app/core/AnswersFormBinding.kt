/*
 * Only inflates the form layout, with no parent, and keeps its root. No child views are looked up,
 * so the only layout change that breaks this is a root that is no longer a LinearLayout, because
 * the cast then fails.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/** The answers form's root (layout answers_form); the form looks its views up by id. */
class AnswersFormBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): AnswersFormBinding =
            AnswersFormBinding(inflater.inflate(R.layout.answers_form, null, false) as LinearLayout)
    }
}
