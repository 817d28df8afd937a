/*
 * Builds plain square TextViews in code, numbers them and lets the owner style each one. The
 * owner's type is checked at every bind, so an owner of neither type gets numbered, unstyled
 * items.
 */
package app.core

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The old forms' row of question numbers. Item i reads i + 1 + [offset] (a chosen range counts
 * from its first question); the form or fragment ([ExamStatusListener] or [QuestionStripeCallback]) styles
 * each item and makes it clickable.
 */
class QuestionStripeAdapter(
    private val owner: Any,
    private var count: Int,
    private val offset: Int,
) : RecyclerView.Adapter<QuestionStripeAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setCount(count: Int) {
        /**
         * Only the stored count changes; RecyclerView sees the new size only after it is notified
         * or the adapter is set again.
         */
        this.count = count
    }

    override fun getItemCount() = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = 40.dpToPx()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = 4.dpToPx() }
            gravity = Gravity.CENTER
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With offset 20, position 0 shows "21", but the styler still receives position 0, the raw
        // adapter index.
        holder.text.text = (position + 1 + offset).toString()
        when (owner) {
            is ExamStatusListener -> owner.styleStatus(holder.text, position)
            is QuestionStripeCallback -> owner.applyAnswerStyle(holder.text, position)
        }
    }
}
