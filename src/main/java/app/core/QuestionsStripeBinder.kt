/*
 * Adds a question progress strip to the test screen, with its kind chosen by test mode, and adds
 * nothing when the mode hides its top bar. Quiz mode draws a StripeView whose width follows the
 * current index as a share of the visible questions. For online saved quizzes its alpha also
 * follows the quiz manager's progress. Other modes get a horizontal RecyclerView of questions that
 * scrolls to the current one. The flow collectors run in the activity's lifecycleScope.
 */
package app.core

import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.test.TestActivity

object QuestionsStripeBinder {

    private fun updateProgress(stripeView: StripeView, viewModel: TestViewModel, progress: Int) {
        // Progress is divided by the visible question count, so 3 out of 12 questions gives an
        // alpha of 0.25.
        stripeView.setStripeAlphaValue(progress.toFloat() / viewModel.visibleQuestionsFlow.value.size)
    }


    fun bind(
        act: TestActivity,
        questionsStripeHolder: FrameLayout,
        viewModel: TestViewModel,
        savedTestData: SavedTestData,
        settings: SettingsStore,
    ) {
        val hasHints = viewModel.testMode.topBarSettings.isShown
        if (!hasHints) {
            return
        }
        if (viewModel.testMode == TestMode.Quiz) {
            // Стрипа прогресса
            val stripeView = StripeView(act, questionsStripeHolder)
            viewModel.currentQuestionFlow.onEach {
                // The width comes from currentIndex rather than the emitted question, so index 4
                // of 20 questions gives 0.2.
                stripeView.setStripeWidthValue(viewModel.currentIndex.toFloat() / viewModel.visibleQuestionsFlow.value.size)
            }.launchIn(act.lifecycleScope)
            if (savedTestData is QuizSavedTestData && savedTestData.online) {
                val data: LiveData<Int> =
                    viewModel.testData!!.getQuizManager().progressLiveData
                // This LiveData observer follows the activity lifecycle; the two flow collectors
                // here use lifecycleScope instead.
                data.observe(act, Observer { updateProgress(stripeView, viewModel, it) })
            }
        } else {
            createStripe(questionsStripeHolder, act, viewModel, settings)
        }
    }

    private fun createStripe(
        layout: FrameLayout,
        activity: TestActivity,
        viewModel: TestViewModel,
        settings: SettingsStore,
    ) {
        val recyclerView = RecyclerView(layout.context)
        recyclerView.tag = "questionsStripe"
        recyclerView.isVerticalScrollBarEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(16.dp, 8.dp, 16.dp, 16.dp)
        recyclerView.setBackgroundResource(R.drawable.questions_stripe_background)
        layout.addView(recyclerView)
        // selectQuestion is passed as the adapter's item callback, so item selection goes to the
        // view model.
        val adapter = QuestionsStripeAdapter(
            activity,
            viewModel,
            viewModel::selectQuestion
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        viewModel.currentQuestionFlow.onEach {
            // Automatic scrolling to the current question happens only while this setting is off.
            // Before the visible list catches up the index is -1, which the scroller rejects.
            if (viewModel.currentIndex < 0) return@onEach
            if (!settings.state.isReducedMotion()) {
                recyclerView.smoothScrollToPosition(viewModel.currentIndex, 150)
            }
        }.launchIn(activity.lifecycleScope)
    }

}
