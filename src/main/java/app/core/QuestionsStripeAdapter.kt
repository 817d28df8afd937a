/*
 * Feeds a RecyclerView with one numbered item per visible question, coloring each by whether it is
 * current, checked and answered correctly. The adapter keeps its own copy of the visible question
 * list and replaces it from visibleQuestionsFlow with a full rebind on each emission. Each holder,
 * when bound, starts three collectors in the activity's lifecycleScope that repaint it through
 * updateColors, and cancels them on the next bind or on recycling. updateColors picks a tint and
 * text color pair and animates both from the view's current colors.
 */
package app.core

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import org.fenromex.pdd.R

class QuestionsStripeAdapter(
    private val act: AppCompatActivity,
    private val testViewModel: TestViewModel,
    private val onQuestionSelected: (Int) -> Unit
) : RecyclerView.Adapter<QuestionsStripeAdapter.QuestionViewHolder>() {

    /**
     * Read synchronously so the item count is right before the collector below first runs.
     */
    private var questions = testViewModel.visibleQuestionsFlow.value

    init {
        testViewModel.visibleQuestionsFlow.onEach {
            questions = it
            notifyDataSetChanged()
        }.launchIn(act.lifecycleScope)
    }

    /**
     * Stops the holder's collectors so a view reused for another position is not repainted with
     * this question's state.
     */
    override fun onViewRecycled(holder: QuestionViewHolder) {
        holder.cancelJobs()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionViewHolder(ItemQuestionStripeBinding.inflate(LayoutInflater.from(parent.context)))

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) =
        holder.bind(position)

    inner class QuestionViewHolder(val binding: ItemQuestionStripeBinding) : RecyclerView.ViewHolder(binding.root) {
        private var tintAnimator: ValueAnimator? = null
        private var textColorAnimator: ValueAnimator? = null

        private var selected = false
        private val jobs = mutableListOf<Job>()

        fun cancelJobs() {
            jobs.forEach { it.cancel() }
            jobs.clear()
        }

        fun bind(position: Int) {
            // Drops collectors from the previous bind, which would otherwise keep painting this
            // view with an old question.
            cancelJobs()
            val question = questions[position]

            // The label comes from the question's index in the view model plus one, not from the
            // adapter position.
            binding.text.text = (testViewModel.getQuestionIndex(question) + 1).toString()
            val state = testViewModel.getQuestionState(question)

            state.selectedAnswers
                .onEach { updateColors(state, question, position, testViewModel.currentIndex) }
                .launchIn(act.lifecycleScope).also { jobs.add(it) }
            // Only the item that became current and the one that was current repaint; moving from
            // position 3 to 4 repaints 4 (now current) and 3 (selected was true), while 7 is
            // untouched.
            testViewModel.currentQuestionFlow
                .onEach {
                    val currentIndex = testViewModel.currentIndex
                    when {
                        position == currentIndex -> {
                            selected = true
                            updateColors(state, question, position, currentIndex)
                        }

                        selected -> {
                            selected = false
                            updateColors(state, question, position, currentIndex)
                        }
                    }
                }
                .launchIn(act.lifecycleScope).also { jobs.add(it) }
            state.isChecked.onEach {
                updateColors(state, question, position, testViewModel.currentIndex)
            }.launchIn(act.lifecycleScope).also { jobs.add(it) }

            // Items stay non-clickable when the test mode forbids jumping between questions.
            if (testViewModel.testMode.canChangeQuestion) {
                binding.root.setOnClickListener {
                    onQuestionSelected(position)
                }
            }
        }

        private fun updateColors(
            state: QuestionState,
            question: Question,
            position: Int,
            currentIndex: Int
        ) {
            val isCurrent = position == currentIndex
            // Checked with answers shown gives green or red by correctness, solid when current;
            // checked without answers shown gives gray with white text; unchecked gives blue when
            // current and translucent gray otherwise.
            val(backgroundTint, textColor) = if (state.isChecked.value) {
                if (testViewModel.testMode.showRightAnswers) {
                    if(question.isCorrectSelection(state.selectedAnswers.value)){
                        if (isCurrent) {
                            act.getColor(R.color.succeed) to ( if(DateUtils2.isDarkTheme(act)) Color(0xFF3A6C50) else ThemeColors.surfaceLight).toArgb()
                        } else {
                            act.getColor(R.color.succeed_transparent) to act.getColor(R.color.succeed)
                        }
                    } else {
                        if (isCurrent) {
                            act.getColor(R.color.failed) to (if(DateUtils2.isDarkTheme(act)) Color(0xFF713D48) else ThemeColors.surfaceLight).toArgb()
                        } else {
                            act.getColor(R.color.failed_transparent) to act.getColor(R.color.failed)
                        }
                    }
                } else {
                    if (isCurrent) {
                        ContextCompat.getColor(act, R.color.gray) to ContextCompat.getColor(act, R.color.white)
                    } else {
                        ContextCompat.getColor(act, R.color.gray) to ContextCompat.getColor(act, R.color.white)
                    }
                }
            } else {
                if (isCurrent) {
                    act.getColor(R.color.blue) to (ThemeColors.surfaceLight).toArgb()
                } else {
                    act.getColor(R.color.gray_transparent) to act.getColor(R.color.white)
                }
            }

            // Items far from the current one switch instantly: with current 5, position 9 gives
            // distance 4 and 0 ms, while position 6 gives 150 ms.
            val distance = abs(currentIndex - position)
            val animDuration = if (distance > 2) 0L else 150L

            // Cancelling first keeps two animators off the same view, and starting from the view's
            // present color lets an interrupted fade carry on from wherever it stopped. The image
            // is expected to already have a tint list, since a null one throws.
            tintAnimator?.cancel()
            tintAnimator = animateColor(
                startColor = binding.image.imageTintList!!.defaultColor,
                endColor = backgroundTint,
                duration = animDuration
            ) {
                ImageViewCompat.setImageTintList(binding.image, ColorStateList.valueOf(it.toInt()))
            }

            textColorAnimator?.cancel()
            textColorAnimator = animateColor(
                startColor = binding.text.textColors.defaultColor,
                endColor = textColor,
                duration = animDuration
            ) {
                binding.text.setTextColor(it.toInt())
            }
        }
    }

}
