/*
 * Runs a test over the questions passed in the launching intent, showing one DpsQuestionFragment
 * at a time and keeping a current index and a right-answer count. Callers use
 * incrementRightAnswers to record a right answer and showNextQuestion to advance. After the last
 * question, showNextQuestion saves the best score and starts ActivityDpsResult with both counts.
 * The index and count survive recreation through onSaveInstanceState. The best score is also saved
 * on destroy, so a run that is closed part-way still counts.
 */
package org.fenromex.pdd.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.core.ActivityDpsTestBinding
import app.core.AnimRes
import app.core.DpsQuestionFragment
import app.core.IdRes
import app.core.StatisticsRepository
import app.core.StringRes

@AndroidEntryPoint
class ActivityDpsTest : Hilt_ActivityDpsTest() {
    override val screenName: String = "dps_test"

    @Inject
    lateinit var statistics: StatisticsRepository

    /**
     * onCreate overwrites this with the intent's list. Every later use dereferences it with !!, so
     * the "dps_test_questions" extra must be present.
     */
    var questions: ArrayList<Parcelable>? = ArrayList()
    var currentQuestionIndex = 0
    var rightAnswerCount = 0
    lateinit var binding : ActivityDpsTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDpsTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.header.closeButton.setOnClickListener { finish() }

        questions = intent.getParcelableArrayListExtra("dps_test_questions")

        // On recreation the fragment manager restores the fragment already on screen, so only the
        // counters are read back and no new fragment is created.
        if (savedInstanceState != null) {
            rightAnswerCount =
                savedInstanceState.getInt("sis_count_right_answer", 0)
            currentQuestionIndex =
                savedInstanceState.getInt("sis_cur_number", 0)
            updateProgress()
        } else {
            showQuestion(0, false)
        }
    }

    fun showQuestion(index: Int, animate: Boolean) {
        val fragment: Fragment = DpsQuestionFragment()

        val args = Bundle()
        // The index must be within the list. Passing the question as an argument lets the fragment
        // get it back after it is recreated.
        args.putParcelable("dps_test_question", questions!![index])
        fragment.arguments = args

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(AnimRes.enterAnimation, AnimRes.exitAnimation)
        }

        // Replace whatever is in the fragment container with this fragment
        transaction.replace(IdRes.fragmentContainer, fragment)

        // Commit the transaction
        transaction.commit()
        updateProgress()
    }

    fun incrementRightAnswers()
    {
        rightAnswerCount++
    }

    fun showNextQuestion() {
        // With 10 questions, indices 0 through 8 move forward, and at index 9 the run ends.
        if (currentQuestionIndex < questions!!.size - 1) {
            currentQuestionIndex++
            showQuestion(currentQuestionIndex, true)
        } else {
            saveStatistics()
            val intentResult = Intent(this, ActivityDpsResult::class.java).apply {
                putExtra("sis_count_right_answer", rightAnswerCount)
                // ActivityDpsResult reads back these keys.
                putExtra("count_questions", questions!!.size)
            }
            startActivity(intentResult)
            finish()
        }
    }

    fun updateProgress() {
        binding.header.progressText.text =
            getString(StringRes.progressFormat, (currentQuestionIndex + 1), questions!!.size)

    }

    // Keeps only the best result
    fun saveStatistics() {
        // This runs both at the end of a run and again in onDestroy. The strict greater-than check
        // makes the second call store nothing new.
        val startRight = statistics.dpsBestResult()
        if (rightAnswerCount > startRight) {
            statistics.saveDpsBestResult(rightAnswerCount)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        saveStatistics()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys must match those read in onCreate.
        outState.putInt("sis_cur_number", currentQuestionIndex)
        outState.putInt("sis_count_right_answer", rightAnswerCount)
    }

    companion object
}
