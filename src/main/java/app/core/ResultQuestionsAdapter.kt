/*
 * A RecyclerView adapter over a fixed list: one cell per question, numbered from its position and
 * tinted by whether it was answered right.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.fenromex.pdd.ui.screens.result.model.ResultQuestionInfo

/** The strip of a run's questions on the older result screen: each number on green when right, red when wrong. */
class ResultQuestionsAdapter(
    private val context: Context,
    private val questions: List<ResultQuestionInfo>,
) : RecyclerView.Adapter<ResultQuestionsAdapter.Holder>() {

    class Holder(val binding: ItemQuestionStripeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemQuestionStripeBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * The adapter never changes the list, so its size is the item count.
     */
    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Numbers start at 1: position 0 shows "1", and position 9 shows "10".
        holder.binding.text.text = (position + 1).toString()
        // The colour filter tints the image, not the number text.
        holder.binding.image.setColorFilter(
            ContextCompat.getColor(context, if (questions[position].isRight) ColorRes.correctSelected else ColorRes.wrongSelected)
        )
    }
}
