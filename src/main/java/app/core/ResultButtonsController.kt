/*
 * Wires click listeners onto views of the older result screens. Each listener starts a follow-up
 * test through TestLauncher and then finishes the current activity, so the result screen is not
 * left on the back stack.
 */
package app.core

import android.app.Activity
import android.view.View
import org.fenromex.pdd.ui.screens.result.model.ResultData

/**
 * The follow-up buttons of the older result screens; each starts its test through the app's
 * [TestLauncher] and closes the result.
 */
object ResultButtonsController {

    /**
     * The next test of the finished kind: another express run, quiz, favourites or mistakes run, a
     * new marathon; any other mode goes on with a random exam. A favourites run without favourites
     * left hides the button.
     */
    fun setupNextTestButton(
        act: Activity,
        testStarter: TestLauncher,
        isProUser: Boolean,
        questionsCount: Int,
        binding: View,
        testMode: TestMode,
        favoriteQuestionsManager: FavoriteQuestionsManager,
    ) {
        // Visibility is decided once, when the button is set up; removing favourites later does
        // not hide the button until this runs again.
        binding.setVisible(testMode != TestMode.Favorites || favoriteQuestionsManager.getIds().isNotEmpty())
        binding.setOnClickListener {
            when (testMode) {
                TestMode.Express -> testStarter.startTopicTest(act, null)
                TestMode.Quiz -> testStarter.startQuizTest(act, false)
                TestMode.Favorites -> testStarter.startFavoritesTest(act)
                TestMode.MyErrors -> testStarter.startFailedQuestionsTest(act)
                TestMode.Marathon -> testStarter.resetAndStartTest(act)
                else -> testStarter.startRandomTest(act)
            }
            // finish runs after the start call, so the result closes only once the next test has
            // been requested.
            act.finish()
        }
    }

    /** Goes through the run's questions again. */
    fun setupAnswersButton(
        act: Activity,
        testStarter: TestLauncher,
        questionsProvider: QuestionsProvider,
        binding: View,
        resultData: ResultData,
    ) {
        binding.setOnClickListener {
            // Each saved question is resolved to a full question through the provider, in the
            // order of resultData.
            testStarter.startAllQuestionsTest(act, resultData.questions.map { it.getQuestion(questionsProvider) })
            act.finish()
        }
    }

    /** Goes through the questions answered wrong; shown only when there are some. */
    fun setupErrorsButton(
        act: Activity,
        testStarter: TestLauncher,
        questionsProvider: QuestionsProvider,
        binding: View,
        resultData: ResultData,
    ) {
        // The wrong list is computed once here and captured by the listener; for example, 20
        // questions with 3 wrong start a 3-question run.
        val wrong = resultData.questions.filter { !it.isRight }
        binding.setVisible(wrong.isNotEmpty())
        binding.setOnClickListener {
            testStarter.startAllQuestionsTest(act, wrong.map { it.getQuestion(questionsProvider) })
            act.finish()
        }
    }
}
