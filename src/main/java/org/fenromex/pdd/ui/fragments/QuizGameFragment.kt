/*
 * Runs a ten-question quiz round in a ViewPager2 with swiping turned off, so the pager only moves
 * when onQuestionAnswered calls showNextQuestion, and leaving the tenth page opens the result
 * screen. After layout, ten markers are added to a progress line and their x positions are stored
 * in pinPositions. animatePins moves the player and enemy pins onto the markers given by the view
 * model's playerPosition and enemyPosition. The page callback and both LiveData observers call it
 * again. onViewCreated sets act and quizViewModel, which the other methods rely on.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import java.util.Date
import app.core.QuizGameDirections
import app.core.QuizPagerAdapter
import app.core.QuizViewModel
import app.core.ViewIds
import app.core.afterLayout
import app.core.colorOf
import app.core.dimenPx
import app.core.dpToPx
import app.core.setVisible
import org.fenromex.pdd.data.QuizQuestion
import org.fenromex.pdd.data.items.GameMode
import org.fenromex.pdd.data.items.GameResult
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityQuiz

class QuizGameFragment : Fragment(R.layout.quiz_game_fragment) {

    private lateinit var act: ActivityQuiz
    private lateinit var quizViewModel: QuizViewModel

    /**
     * Absolute x of each marker: the line's x plus the marker offset plus 1 dp. Index i belongs to
     * question i. It stays empty until the layout callback runs, and animatePins checks for that.
     */
    private val pinPositions: MutableList<Float> = mutableListOf()

    /**
     * Closes the question image dialog, if one is shown, before the page changes. The cast assumes
     * that tag is only used by a DialogFragment.
     */
    private fun dismissQuestionImage() {
        act.supportFragmentManager.findFragmentByTag("questionImageFragment")?.let {
            (it as DialogFragment).dismiss()
        }

    }

    private fun showNextQuestion() {
        dismissQuestionImage()
        val pager = requireView().findViewById<ViewPager2>(ViewIds.questionsPager)
        // Index 9 is the last of the ten questions
        if (pager.currentItem == 9) {
            val direction = QuizGameDirections.toResult()
            findNavController().navigate(direction)
        } else {
            pager.currentItem = pager.currentItem + 1
        }
    }

    /**
     * Only advances when the view model's current page equals the item the pager shows. Otherwise
     * the call does nothing. Neither parameter is read here.
     */
    fun onQuestionAnswered(quizQuestion: QuizQuestion, isCorrect: Boolean) {
        val pager = requireView().findViewById<ViewPager2>(ViewIds.questionsPager)
        if (quizViewModel.currentPage() != pager.currentItem) {
            return
        }
        showNextQuestion()
    }

    private fun buildProgressLine() {
        val progressLine = requireView().findViewById<View>(ViewIds.progressLine)
        // Once laid out, place ten evenly spaced markers and remember their x positions
        progressLine.afterLayout {
            val lineWidth = requireView().findViewById<FrameLayout>(ViewIds.progressLine).width
            val pinWidth = requireContext().dimenPx(R.dimen.common_20dp)
            // Splits the width left over after one pin into nine gaps between ten markers,
            // truncating to an integer. For example, width 920 and pin 20 give gap 100, so with a
            // 10 px offset the markers sit at 10, 110, …, 910.
            val gap = (lineWidth - pinWidth) / 9
            for (i in 0 until 10) {
                val pin = LinearLayout(requireActivity())
                pin.setBackgroundColor(colorOf(R.color.invertedTextColor, requireContext()))
                pin.layoutParams = FrameLayout.LayoutParams(requireContext().dimenPx(R.dimen.common_2dp), LinearLayout.LayoutParams.MATCH_PARENT)
                pin.x = (i * gap + requireContext().dimenPx(R.dimen.common_10dp)).toFloat()
                // Adds 1 dp, half the 2 dp marker width, so the stored x is the marker's middle in
                // the line's parent coordinates.
                pinPositions.add(requireView().findViewById<FrameLayout>(ViewIds.progressLine).x + pin.x + dpToPx(1))
                requireView().findViewById<FrameLayout>(ViewIds.progressLine).addView(pin)
            }
            // Needed here because any animatePins call made before this point returned early with
            // no positions.
            animatePins()
        }
    }

    /**
     * A position of 10 or more has no marker and leaves that pin where it is. Both values are
     * force-unwrapped, so both LiveData must already hold a value. Each pin is shifted 12 dp left
     * of the marker point.
     */
    private fun animatePins() {
        if (pinPositions.size == 0) {
            return
        }
        if (quizViewModel.playerPosition.value!! < 10) {
            requireView().findViewById<ImageView>(ViewIds.playerPin).animate()
                    .x(pinPositions[quizViewModel.playerPosition.value!!] - requireContext().dimenPx(R.dimen.common_12dp))
                    .setDuration(200L)
        }
        if (quizViewModel.enemyPosition.value!! < 10) {
            requireView().findViewById<ImageView>(ViewIds.enemyPin).animate()
                    .x(pinPositions[quizViewModel.enemyPosition.value!!] - requireContext().dimenPx(R.dimen.common_12dp))
                    .setDuration(200L)
        }

    }


    companion object {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity must be ActivityQuiz; its quizViewModel is shared with the intro screen.
        act = activity as ActivityQuiz
        quizViewModel = act.quizViewModel

        setHasOptionsMenu(true)
        act.setSupportActionBar(view.findViewById(ViewIds.toolbar))
        act.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar!!.setHomeButtonEnabled(false)
        act.supportActionBar!!.title = "Викторина"

        buildProgressLine()

        val enemyPin = requireView().findViewById<View>(ViewIds.enemyPin)
        // The enemy pin is only visible in multiplayer mode.
        enemyPin.setVisible(quizViewModel.gameMode == GameMode.Multiplayer)

        requireView().findViewById<ViewPager2>(ViewIds.questionsPager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        requireView().findViewById<ViewPager2>(ViewIds.questionsPager).adapter = QuizPagerAdapter(quizViewModel.loadQuestions(requireContext()), this@QuizGameFragment)
        requireView().findViewById<ViewPager2>(ViewIds.questionsPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                act.supportActionBar!!.title = "Вопрос №${position + 1} "
                quizViewModel.playerPosition.value = position
                animatePins()
                quizViewModel.onPageChanged(position)
                // Page 0 starts a round, so the timer is reset and the start time recorded there.
                if (position == 0) {
                    quizViewModel.timer.reset()
                    quizViewModel.startTime = Date().time
                }
            }
        })
        quizViewModel.playerPosition.observe(viewLifecycleOwner, Observer {
            animatePins()
        })
        quizViewModel.enemyPosition.observe(viewLifecycleOwner, Observer {
            // The enemy reaching 10 means it has finished all questions, so the result becomes
            // LOSER and its pin is hidden. The pager is not stopped here.
            if (it != null && it == 10) {
                quizViewModel.gameResult = GameResult.LOSER
                val enemyPin = requireView().findViewById<View>(ViewIds.enemyPin)
                enemyPin.setVisible(false)
            }
            animatePins()
        })
        // With swiping off, only showNextQuestion can change the page.
        requireView().findViewById<ViewPager2>(ViewIds.questionsPager).setUserInputEnabled(false)
    }
}
