/*
 * Shows the end-of-quiz screen for ActivityQuiz. It reads the answers and game from the activity's
 * quizViewModel and counts the right answers. That count picks the badge colours, hero image, top
 * note and share text. Three buttons are wired: finish navigates on, share sends a bitmap of
 * screenshotView with text, and replay resets the view model and returns to the single or
 * multiplayer quiz by mode. A finished flag on the view model makes the completion analytics event
 * fire once per quiz, even if the view is created again.
 */
package org.fenromex.pdd.ui.fragments

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import app.core.Analytics
import app.core.NavActions
import app.core.ShareHelper
import app.core.captureBitmap
import app.core.resolveColor
import app.core.saveToCache
import org.fenromex.pdd.data.items.QuizMode
import org.fenromex.pdd.data.items.QuizOutcome
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityQuiz
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium
import java.util.Date

class QuizResultsFragment : Fragment(R.layout.quiz_results_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be hosted by ActivityQuiz for this cast to succeed; every view model
        // access below goes through it.
        val c = (activity as ActivityQuiz)
        setHasOptionsMenu(true)
        // The toolbar is installed as the support action bar first, so the title and home-button
        // settings that follow apply to this screen's toolbar.
        c.setSupportActionBar(view.findViewById(R.id.toolbar))
        c.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        c.supportActionBar!!.setHomeButtonEnabled(false)
        c.supportActionBar!!.title = "Результаты"

        val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)!!
        // Wrapping and mutating gives a private copy, so tinting it white does not change other
        // places that load ic_close.
        val upArrowWrapped = DrawableCompat.wrap(upArrow).mutate()
        DrawableCompat.setTint(upArrowWrapped, ContextCompat.getColor(requireContext(), android.R.color.white))
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = upArrowWrapped

        // Counts the answers flagged right; for example, answers marked right, wrong, right give
        // 2.
        val rightAnswers = c.quizViewModel.answers().filter { it.right }.count()
        val countAnswers = c.quizViewModel.game().count()

        requireView().findViewById<TextViewRobotoMedium>(R.id.conratulation).text = "$rightAnswers/10"

        requireView().findViewById<MaterialButton>(R.id.finish).setOnClickListener(::onFinishClick)

        // This stays empty until the score branch below sets it. The share listener reads it only
        // when clicked, so it sends the text assigned last.
        var shareText = ""

        requireView().findViewById<MaterialButton>(R.id.share).setOnClickListener {
            Analytics.quizResults.shareClick()
            ShareHelper.shareImage(c, requireView().findViewById<View>(R.id.screenshotView).captureBitmap(resolveColor(R.color.mainBackgroundColor, requireActivity())).saveToCache(requireContext()), shareText)
        }

        requireView().findViewById<MaterialButton>(R.id.replay).setOnClickListener {
            Analytics.quizResults.replayClick()
            c.quizViewModel.reset()
            if (c.quizViewModel.mode() == QuizMode.Single) {
                findNavController().navigate(NavActions.toSingle())
            } else {
                findNavController().navigate(NavActions.toMultiplayer())
            }
        }

        // Compares the right-answer count with game().count(): 7 against 5 gives WINNER, 5 against
        // 5 gives TIE, and 3 against 5 gives LOSER.
        val winner: QuizOutcome = when {
            rightAnswers > countAnswers -> QuizOutcome.WINNER
            rightAnswers == countAnswers -> QuizOutcome.TIE
            rightAnswers < countAnswers -> QuizOutcome.LOSER
            else -> QuizOutcome.TIE
        }

        // Both notes start empty, so the bottom note's later append builds from nothing, and a
        // count outside 0..10 leaves them blank.
        requireView().findViewById<TextView>(R.id.note_top).text = ""
        requireView().findViewById<TextView>(R.id.note_bottom).text = ""

        // These are the defaults for any branch that sets no colour: the 5..7 branch keeps this
        // background, and a count outside 0..10 keeps both.
        var backColor = R.color.quiz_results_normal_score_back_color
        var textColor: Int = R.color.mainYellow
        // Picks feedback from the right-answer count. For example, 6 falls in 5..7, which gives
        // the normal policeman image, the default background and the normal-score text colour.
        when (rightAnswers) {
            in 0..4 -> {
                requireView().findViewById<TextView>(R.id.note_top).text =
                    "Нужно больше стараться!"
                shareText =
                    "Я проиграл в викторине! Попробуй победить здесь: "
                requireView().findViewById<ImageView>(R.id.hero).setImageResource(R.drawable.quiz_policeman_bad)
                backColor = R.color.quiz_results_bad_score_back_color
                textColor = R.color.error
            }

            in 5..7 -> {
                requireView().findViewById<TextView>(R.id.note_top).text =
                    "Ты можешь лучше!"
                shareText =
                    "Я сыграл в викторину! Попробуй и ты: "
                requireView().findViewById<ImageView>(R.id.hero).setImageResource(R.drawable.quiz_policeman_normal)
                textColor = R.color.quiz_results_normal_score_text_color
            }

            in 8..10 -> {
                requireView().findViewById<TextView>(R.id.note_top).text =
                    "Поздравляем!"
                shareText =
                    "Я победил в викторине! Попробуй и ты: "
                requireView().findViewById<ImageView>(R.id.hero).setImageResource(R.drawable.quiz_policeman_good)
                backColor = R.color.quiz_results_good_score_back_color
                textColor = R.color.mainGreen
            }
        }

        (requireView().findViewById<TextViewRobotoMedium>(R.id.conratulation).background as GradientDrawable).setColor(resolveColor(backColor, requireContext()))
        // The colours chosen above are resource ids; they are resolved against the context only
        // here, for the badge fill just above and for the text colour on this line.
        requireView().findViewById<TextView>(R.id.conratulation).setTextColor(resolveColor(textColor, requireContext()))

        // The flag is set before the event is reported, so a later onViewCreated for the same quiz
        // skips the report.
        if (!c.quizViewModel.isFinished()) {
            c.quizViewModel.setFinished(true)
            // The arguments are the right-answer count, the view model's winner, the locally
            // computed outcome, the elapsed whole seconds since startTime (95,400 ms gives 95),
            // and whether the mode is multiplayer.
            Analytics.quizResults.quizFinished(
                rightAnswers, c.quizViewModel.winner(),
                winner,
                ((Date().time - c.quizViewModel.startTime()) / 1000).toInt(),
                c.quizViewModel.mode() == QuizMode.Multiplayer
            )
        }

        // In multiplayer the bottom note starts with the placement line. That line ends in a
        // newline, so the percentile sentence appended next appears on its own line.
        if (c.quizViewModel.mode() == QuizMode.Multiplayer) {
            requireView().findViewById<TextView>(R.id.note_bottom).text =
                if (c.quizViewModel.winner() == QuizOutcome.WINNER) "Ты пришёл первым.\n"
                else "Ты пришёл вторым.\n"
        }

        // Appends to whatever the note already holds: empty in single mode, the placement line in
        // multiplayer.
        requireView().findViewById<TextView>(R.id.note_bottom).text =
            requireView().findViewById<TextView>(R.id.note_bottom).text.toString() + "Твой результат лучше, чем у ${c.quizViewModel.percent()}% участников викторины"
    }

    /**
     * Target of the finish button's method reference; the View parameter matches the click
     * listener signature and is not used.
     */
    private fun onFinishClick(button: View){
        Analytics.quizResults.finishClick()
        findNavController().navigate(NavActions.toResults())
    }
}
