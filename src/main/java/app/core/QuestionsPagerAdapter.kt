package app.core

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ui.screens.test.TestActivity

/**
 * Pager that shows one question fragment per visible question and follows the view model's list.
 */
class QuestionsPagerAdapter(
    private val act: TestActivity,
    private val viewModel: TestViewModel,
) : FragmentStateAdapter(act) {

    private var questions = viewModel.visibleQuestionsFlow.value

    init {
        viewModel.visibleQuestionsFlow.onEach {
            questions = it
            // Every new list causes a full refresh. The id overrides below let the adapter keep or
            // drop fragments by question id and position.
            notifyDataSetChanged()
        }.launchIn(act.lifecycleScope)
    }

    override fun getItemCount(): Int = questions.size

    /**
     * Question ids combined with positions are used as stable item ids, and containsItem must accept the same ids.
     */
    override fun getItemId(position: Int): Long = itemIdOf(position)

    override fun containsItem(itemId: Long): Boolean {
        return questions.indices.any { itemIdOf(it) == itemId }
    }

    private fun itemIdOf(position: Int): Long =
        (position.toLong() shl 32) or (questions[position].id.toLong() and 0xFFFFFFFFL)

    override fun createFragment(position: Int): Fragment =
        QuestionFragment().apply {
            // The fragment only gets its position and has to read the question from shared state.
            arguments = bundleOf(
                "arg_question_index" to position
            )
        }

}
