/*
 * Runs one round of a word-guessing game. It shows the level's answers as locked cards in a
 * horizontal scroll and passes each typed or hinted guess to an activity-scoped view model, which
 * decides whether it is correct. A correct guess flips its card, widens it to fit the word and
 * moves it behind the unsolved cards, while the status line and progress bar follow the remaining
 * count. A wrong guess shakes the submit button and vibrates. When no answers remain, the input is
 * hidden and a list of levels slides in so the player can pick the next one.
 */
package org.fenromex.pdd.ui.fragments

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Locale

import kotlin.math.abs

import app.core.Analytics
import app.core.ClosedLevelDialog
import app.core.WordsGameArgs
import app.core.WordsGameLevelRepository
import app.core.WordsGameNavigation
import app.core.WordsGameViewModel
import app.core.addEndAction
import app.core.colorOf
import app.core.dp
import app.core.hideView
import app.core.navigateSafely
import app.core.scaleView
import app.core.screenHeight
import app.core.screenWidth
import app.core.setVisible
import app.core.sharedPrefs
import app.core.tintRes
import app.core.viewModelOf
import app.core.animateScale

import org.fenromex.pdd.data.wordsgame.WordsGameLevel
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.WordsGameActivity
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium

/**
 * Every view lookup goes through rootView, so no method here may run before onViewCreated assigns
 * it.
 */
class WordsGameMainFragment : Fragment(R.layout.fragment_words_game_main) {

    /**
     * Navigation arguments; args.level supplies the title and the cards, while answer checks and
     * hints read viewModel.currentLevel, so the two are expected to describe the same level.
     */
    private val args: WordsGameArgs by navArgs()

    /**
     * Taken from the activity, so its state outlives this fragment's view and is shared with the
     * other screens of that activity.
     */
    private lateinit var viewModel: WordsGameViewModel

    private lateinit var rootView: View

    /**
     * Stored as a boolean in shared preferences, so the hint tutorial appears at most once across
     * launches.
     */
    private val hintTutorialPrefKey = "pref_hint_tutorial_shown"

    /**
     * Keyed by the answer strings exactly as spelled in args.level.answers, so lookups only
     * succeed for input that has been normalized to that same spelling.
     */
    private val answerButtons = HashMap<String, MaterialCardView>()

    /**
     * Built from the count left after the latest guess; counts above five give an empty status
     * line.
     */
    private val statusMessage: String
        get() = when (viewModel.remainingAnswers) {
            0 -> "ПОБЕДА!"
            1 -> "ОСТАЛСЯ ОДИН ОТВЕТ!"
            2 -> "ОСТАЛОСЬ ЕЩЕ 2 ОТВЕТА!"
            3 -> "ОСТАЛОСЬ ЕЩЕ 3 ОТВЕТА!"
            4 -> "ОСТАЛОСЬ ЕЩЕ 4 ОТВЕТА!"
            5 -> "ОСТАЛОСЬ 5 ОТВЕТОВ!"
            else -> ""
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = requireActivity().viewModelOf(WordsGameViewModel::class.java)
        rootView = view

        // Leaves the screen before any setup, because the steps below read the current level and
        // its answers.
        if (viewModel.isLevelAvailable.not()) {
            findNavController().navigateUp()
            return
        }

        rootView.findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackClick() }
        rootView.findViewById<TextViewRobotoMedium>(R.id.title).text = args.level.name
        rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).text = statusMessage

        rootView.findViewById<ImageView>(R.id.submitAnswer).setOnClickListener { onSubmitClick() }

        // Order matters: layoutAnswerButtons looks up every solved answer in answerButtons with
        // !!, so the cards must be built first.
        buildAnswerButtons()
        layoutAnswerButtons()
        scheduleProgressUpdate()
        setupHintButton()
        updateRoundState()
        observeLevels()

        // The tutorial is offered only while answers remain; showHintTutorial also limits it to
        // the first time ever.
        if (viewModel.remainingAnswers != 0) {
            showHintTutorial()
        }
    }

    private fun onBackClick() {
        findNavController().navigateUp()
    }

    private fun onSubmitClick() {
        val text = rootView.findViewById<EditText>(R.id.answerEt).text.toString()
        checkAnswer(text)
    }

    private fun onHintStateChanged(isEnabled: Boolean) {
        updateHintColors(isEnabled)
    }

    private fun onHintButtonClick() {
        Analytics.logHintTap()
        // With a hint available, the hint is spent and the first unsolved answer is submitted
        // through checkAnswer as if it had been typed, so it gets the same normalization,
        // analytics and animations. The !! needs at least one unsolved answer.
        if (viewModel.hintEnabled.value == true) {
            updateHintColors(false)
            WordsGameViewModel.consumeHint(requireContext())
            val nextAnswer = viewModel.currentLevel.answers.firstOrNull { it !in viewModel.solvedAnswers }!!
            checkAnswer(nextAnswer)
            return
        }

        // Without a hint, a tooltip shows the cooldown instead; taps while it is already visible
        // are ignored, so the timers below are not started twice.
        if (requireView().findViewById<View>(R.id.tooltip).isVisible) return
        rootView.findViewById<LinearLayout>(R.id.tooltip).setVisible(true)
        // The tooltip starts enlarged to 1.2 and transparent, then settles to normal scale and
        // full opacity.
        rootView.findViewById<LinearLayout>(R.id.tooltip).scaleView(1.2f)
        rootView.findViewById<LinearLayout>(R.id.tooltip).alpha = 0f

        rootView.findViewById<LinearLayout>(R.id.tooltip)
            .animate()
            .animateScale(1f)
            .alpha(1f)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()

        updateHintText()

        // Refreshes the countdown once per second, five times in all, while the second coroutine
        // fades the tooltip out after four seconds. Both are bound to the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            for (i in 0..4) {
                delay(1000)
                updateHintText()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            delay(4 * 1000L)
            rootView.findViewById<LinearLayout>(R.id.tooltip)
                .animate()
                .animateScale(1.05f)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(FastOutSlowInInterpolator())
                .withEndAction {
                    rootView.findViewById<LinearLayout>(R.id.tooltip).setVisible(false)
                }
                .start()
        }
    }

    /**
     * Returns early when the hint button is not found; otherwise the button, the tooltip arrow and
     * the tooltip background all switch between the enabled and disabled look together.
     */
    private fun updateHintColors(isEnabled: Boolean) {
        rootView.findViewById<ImageView>(R.id.hintBtn) ?: return
        requireView().findViewById<ImageView>(R.id.hintBtn).apply {
            tintRes(
                if (isEnabled) {
                    R.color.mainBlue
                } else {
                    R.color.words_game_disabled_hint_color
                }
            )
        }

        requireView().findViewById<ImageView>(R.id.tooltipArrow).tintRes(
            if (isEnabled.not()) R.color.words_game_disabled_hint_color else R.color.mainBlue
        )

        requireView().findViewById<FrameLayout>(R.id.tooltipFrame).setBackgroundResource(
            if (isEnabled) R.drawable.tooltip_back else R.drawable.tooltip_back_disabled
        )
    }

    private fun updateHintText() {
        // Shows "Нужна помощь?" only when the cooldown is zero; otherwise it shows the remaining
        // time.
        rootView.findViewById<TextView>(R.id.hintText).text = if (WordsGameViewModel.hintCooldown(requireContext()) == 0) {
            "Нужна помощь?"
        }else{
            "Подсказка будет доступна через " + WordsGameViewModel.remainingHintTime(requireContext())
        }
    }

    private fun onLevelsClosedChanged(isClosed: Boolean) {
        if (viewModel.shouldShowLevels) {
            val levelsContainer = rootView.findViewById<LinearLayout>(R.id.levelsLayout)
            // Rebinding runs only when showLevels has already filled the list. Child index i is
            // paired with repository level i, which holds because showLevels adds one row per
            // level in repository order.
            if (levelsContainer.childCount != 0) {
                WordsGameLevelRepository.levels.forEachIndexed { index, level ->
                    WordsGameLevelsFragment.bindLevelView(
                        requireActivity() as WordsGameActivity, level,
                        rootView.findViewById<LinearLayout>(R.id.levelsLayout)[index]
                    )
                }
            }
        }
    }

    private fun onLevelClicked(level: WordsGameLevel) {
        // A locked level opens the closed-level dialog while levels are closed; the !! needs
        // levelsClosed to hold a value.
        if (level.locked && viewModel.levelsClosed.value!!) {
            ClosedLevelDialog().show(
                requireActivity().supportFragmentManager,
                "closedLevel"
            )
            return
        }

        Analytics.logLevelOpen(level.id)
        // The level is selected in the shared view model before navigating, so the next screen
        // reads it from there.
        viewModel.selectLevel(level)
        navigateSafely(
            findNavController(),
            WordsGameNavigation.actionToGame(level),
            true
        )
    }

    private fun hideAnswerInput() {
        rootView.findViewById<EditText>(R.id.answerEt).hideView()
    }

    private fun hideInputButtons(noAnim: Boolean) {
        rootView.findViewById<ImageView>(R.id.submitAnswer).hideView()
        rootView.findViewById<ImageView>(R.id.hintBtn).hideView()
        // Uses the nullable view-lifecycle owner, so nothing is launched if the view is already
        // gone; the 1.5 s pause lets the input fade finish before the levels appear.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            delay(1500)
            showLevels(noAnim)
        }

    }

    private fun checkAnswer(answer: String) {
        // Input is lowercased with the default locale and trimmed, and ё becomes е, so "Ёж " and
        // "еж" compare the same.
        var normalizedInput = answer.lowercase(Locale.getDefault()).trim().replace("ё", "е")
        // An unsolved answer of the same length with at most one wrong letter counts as typed correctly
        for (correctAnswer in viewModel.currentLevel.answers) {
            // Example: with the unsolved answer "кот", the input "кит" has 2 matching letters, and
            // 2 >= 3 - 1, so the input becomes "кот". The loop does not break, so if several
            // unsolved answers fit, the last one in the list wins.
            if (correctAnswer.length != normalizedInput.length) continue
            var matches = 0
            correctAnswer.forEachIndexed { index, c ->
                if (c.equals(normalizedInput[index], ignoreCase = true)) matches++
            }
            if (matches >= correctAnswer.length - 1 && correctAnswer !in viewModel.solvedAnswers) {
                normalizedInput = correctAnswer.lowercase(Locale.getDefault()).trim()
            }
        }

        // The view model decides and records the result, so remainingAnswers read below already
        // counts this guess.
        val isCorrect = viewModel.tryAnswer(normalizedInput)
        Analytics.logAnswer(viewModel.currentLevel.id, normalizedInput, isCorrect)

        if (isCorrect) {
            rootView.findViewById<EditText>(R.id.answerEt).setText("")
            highlightAnswer(normalizedInput)
            if (viewModel.remainingAnswers == 0) {
                Analytics.logRoundWin(viewModel.currentLevel.id)
                showWinMessage(false)
            }
            else{
                // statusMessage reflects the new count; for example, going from 3 left to 2 shows
                // "ОСТАЛОСЬ ЕЩЕ 2 ОТВЕТА!" after "ВСЕ ВЕРНО!".
                showHint("ВСЕ ВЕРНО!", statusMessage)
            }
        } else {
            showHint("НЕПРАВИЛЬНО!", "ПОПРОБУЙ ЕЩЕ РАЗ!")
            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The offsets shrink from 25 to 15 to 6 px and end at 0, spread over one second, so
            // the button comes to rest where it started.
            val shake = ObjectAnimator.ofFloat(
                rootView.findViewById<ImageView>(R.id.submitAnswer), "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
            )
            shake.duration = 1000
            shake.start()

            // On API 26 and higher, the waveform alternates amplitude 0 and 140 over
            // 200/50/100/50/100/50 ms, which gives three 50 ms buzzes; -1 plays it once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(200, 50, 100, 50, 100, 50),
                        intArrayOf(0, 140, 0, 140, 0, 140),
                        -1
                    )
                )
        }
    }

    private fun showWinMessage(noAnim: Boolean) {
        // Marks the round finished in the shared view model before any animation starts.
        viewModel.isFinished = true

        showHint("ПОБЕДА!", "ТЫ МОЛОДЕЦ! ПРОДОЛЖИМ?")

        // The instant path is used when reopening a finished round; the animated path fades the
        // answer field and the submit button, and the button's end action leads to showLevels
        // after a further 1.5 s.
        if (noAnim) {
            showLevels(true)
        } else {
            rootView.findViewById<EditText>(R.id.answerEt) ?: return
            rootView.findViewById<EditText>(R.id.answerEt).animate().alpha(0f)
                .withEndAction { hideAnswerInput() }
                .start()

            rootView.findViewById<ImageView>(R.id.submitAnswer).animate().alpha(0f)
                .withEndAction { hideInputButtons(noAnim) }
                .start()

        }
    }

    private fun observeLevels() {
        viewModel.levelsClosed
            .observe(viewLifecycleOwner) { onLevelsClosedChanged(it) }
    }

    private fun setupHintButton() {
        viewModel.hintEnabled.observe(viewLifecycleOwner) { onHintStateChanged(it) }
        rootView.findViewById<ImageView>(R.id.hintBtn).setOnClickListener { onHintButtonClick() }
    }

    private fun scheduleProgressUpdate() {
        // Waits for the first pre-draw so progressParent has a real width. For example, a 300 px
        // parent at progress 0.4 gets a 120 px bar. The !! needs levelProgress to hold a value
        // already.
        OneShotPreDrawListener.add(rootView) {
            val p = rootView.findViewById<FrameLayout>(R.id.progress).layoutParams
            p.width = (rootView.findViewById<LinearLayout>(R.id.progressParent).width * viewModel.levelProgress.value!!).toInt()
            rootView.findViewById<FrameLayout>(R.id.progress).layoutParams = p

            // Observing starts 50 ms later. LiveData's first delivery repeats the current value,
            // which normally matches the width just set and is skipped; later changes animate from
            // the current width to the new target.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.levelProgress.observe(viewLifecycleOwner) {
                    if (rootView.findViewById<FrameLayout>(R.id.progress).width == (rootView.findViewById<LinearLayout>(R.id.progressParent).width * it).toInt()) return@observe

                    val aniInt = ValueAnimator.ofInt(
                        rootView.findViewById<FrameLayout>(R.id.progress).width,
                        (rootView.findViewById<LinearLayout>(R.id.progressParent).width * it).toInt()
                    )

                    aniInt.addUpdateListener { animator ->
                        val progress = rootView.findViewById<FrameLayout>(R.id.progress)
                        val p = progress.layoutParams
                        p.width = animator.animatedValue as Int
                        progress.layoutParams = p
                    }

                    // When the round is complete, the bar jumps to its final width with no
                    // animation.
                    if (viewModel.remainingAnswers == 0) aniInt.duration = 0
                    aniInt.start()
                }
            }, 50)
        }
    }

    private fun highlightAnswer(answer: String) {
        // Returns when no card has this exact spelling.
        if (!answerButtons.containsKey(answer)) return

        val card = answerButtons[answer]!!
        scrollToCenter(card, 400)

        card.cardElevation = 0f

        var infoHidden = false
        // The card turns half-way round on its Y axis over 600 ms; its face is changed once, just
        // past the midpoint when the card is edge-on, and infoHidden stops this from repeating on
        // later frames.
        card.animate().rotationYBy(180f).setDuration(600)
            .setUpdateListener { animUpdate ->
                if (infoHidden) return@setUpdateListener
                if (animUpdate.animatedFraction > 0.5f) {
                    infoHidden = true
                    revealCardAnswer(card)
                }
            }.start()
    }

    private fun showHintTutorial() {
        if (isHintTutorialShown(requireContext())) return
        // Recorded before showing anything, so the tutorial is not repeated even if the view goes
        // away mid-animation.
        markHintTutorialShown(requireContext())

        rootView.findViewById<LinearLayout>(R.id.tooltip).setVisible(true)
        rootView.findViewById<LinearLayout>(R.id.tooltip).alpha = 0f

        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            // The tooltip fades in after 0.5 s, stays for 2 s, fades out, and is hidden 0.3 s
            // later.
            rootView.findViewById<LinearLayout>(R.id.tooltip).animate().alpha(1f).start()

            delay(2000)
            rootView.findViewById<LinearLayout>(R.id.tooltip).animate().alpha(0f).start()

            delay(300)
            rootView.findViewById<LinearLayout>(R.id.tooltip).setVisible(false)
        }
    }

    private fun showLevels(noAnim: Boolean) {
        val transition = AutoTransition()
        // The transition animates the answer group disappearing but excludes the level rows, which
        // get their own slide-in below.
        transition.excludeChildren(rootView.findViewById<LinearLayout>(R.id.levelsLayout), true)

        TransitionManager.beginDelayedTransition(
            rootView as ViewGroup,
            transition.setDuration(if (noAnim) 0 else 400)
        )

        rootView.findViewById<Group>(R.id.answerGroup).setVisible(false)

        // The list is reset each call: it is made transparent, moved down by half the screen
        // height and cleared, so repeated calls never duplicate rows.
        rootView.findViewById<LinearLayout>(R.id.levelsLayout).alpha = 0f
        val d = screenHeight(requireActivity()) / 2f
        rootView.findViewById<LinearLayout>(R.id.levelsLayout).y = (d)
        rootView.findViewById<LinearLayout>(R.id.levelsLayout).removeAllViews()

        WordsGameLevelRepository.levels.forEach { level ->
            val view = layoutInflater.inflate(R.layout.words_game_level_item, null)
            view.findViewById<ImageView>(R.id.levelIcon).setImageResource(level.iconRes)
            view.findViewById<TextViewRobotoMedium>(R.id.levelName).text = level.name
            WordsGameLevelsFragment.bindLevelView(requireActivity() as WordsGameActivity, level, view)
            view.setOnClickListener { onLevelClicked(level) }
            rootView.findViewById<LinearLayout>(R.id.levelsLayout).addView(view)
        }

        // The list rises to y 0 and fades in over 600 ms after a 600 ms delay; with noAnim, every
        // duration and delay is zero.
        rootView.findViewById<LinearLayout>(R.id.levelsLayout)
            .animate()
            .y(0f)
            .alpha(1f)
            .setDuration(if (noAnim) 0 else 600)
            .setStartDelay(if (noAnim) 0 else 600)
            .setInterpolator(PathInterpolator(0.175f, 0.780f, 0.430f, 0.965f))
            .start()
    }

    private fun showHint(title: String, text: String): Job {
        // Sequence: fade out (300 ms), show the title and fade in, hold 1300 ms counting the
        // fade-in, fade out again, then show the text. The full cycle takes about 2.2 s on a scope
        // of its own, and the returned Job can cancel it.
        return CoroutineScope(Dispatchers.Main).launch {
            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).animate().alpha(0f)
                .setDuration(300)
                .start()
            delay(300)

            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).text = title
            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).animate().alpha(1f)
                .setDuration(300)
                .start()

            delay(1000 + 300)

            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).animate().alpha(0f)
                .setDuration(300)
                .start()
            delay(300)

            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).text = text
            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).animate().alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    private fun buildAnswerButtons() {
        // Clearing first lets this run again without duplicate cards; a repeated answer string
        // keeps only its last card in the map.
        answerButtons.clear()
        rootView.findViewById<LinearLayout>(R.id.answersLayout).removeAllViews()

        args.level.answers.forEach { answer ->
            val view = layoutInflater.inflate(R.layout.words_game_answer_item, null) as MaterialCardView

            answerButtons[answer] = view
            view.findViewById<TextView>(R.id.answerText).text = answer
            rootView.findViewById<LinearLayout>(R.id.answersLayout).addView(view)
        }

    }

    private fun layoutAnswerButtons() {
        // Restores cards solved in an earlier visit without animation: the card is sized to the
        // measured text width plus 24 dp and the text to the width plus 4 dp, the lock is hidden,
        // the background turns blue, and the card is added to answersLayout at index
        // answers.count() - 1.
        viewModel.solvedAnswers.forEach {
            val textWidth = measureTextWidth(it)

            val textParams = answerButtons[it]!!.findViewById<TextView>(R.id.answerText).layoutParams
            textParams.width = textWidth + 4.dp
            answerButtons[it]!!.findViewById<TextView>(R.id.answerText).layoutParams = textParams

            answerButtons[it]!!.findViewById<TextView>(R.id.answerText).setVisible(true)
            answerButtons[it]!!.findViewById<TextView>(R.id.answerText).scaleX = 1f

            val cardParams = answerButtons[it]!!.layoutParams
            cardParams.width = textWidth + 24.dp
            answerButtons[it]!!.layoutParams = cardParams

            answerButtons[it]!!.findViewById<ImageView>(R.id.lockIcon).setVisible(false)
            answerButtons[it]!!.setCardBackgroundColor(colorOf(R.color.mainBlue, requireContext()))
            answerButtons[it]!!.hideView()

            rootView.findViewById<LinearLayout>(R.id.answersLayout)
                .addView(answerButtons[it]!!, viewModel.currentLevel.answers.count() - 1)
        }
    }

    private fun measureTextWidth(text: String): Int {
        // Measures tight ink bounds at 16 dp with a default Paint, not the TextView's own paint;
        // callers add 4 dp or 24 dp of padding to the result.
        val paint = Paint().apply {
            textSize = 16.dp.toFloat()
            style = Paint.Style.FILL
        }
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width()
    }

    private fun sendCardToEnd(btn: MaterialCardView): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            // Skipped once the round is won, so the last card stays where it is.
            if (viewModel.remainingAnswers == 0) return@launch
            delay(300)

            TransitionManager.beginDelayedTransition(rootView.findViewById<LinearLayout>(R.id.answersLayout))
            btn.hideView()

            btn.z = 10f
            // Index remainingAnswers puts the card right after the unsolved cards when those fill
            // the first places. For example, with 5 answers and 3 left, it goes to index 3. The
            // raised z keeps it drawn above its neighbours during the transition.
            rootView.findViewById<LinearLayout>(R.id.answersLayout).addView(btn, viewModel.remainingAnswers)

            delay(300)

            // After the move, the row scrolls back to its first card.
            scrollToCenter(rootView.findViewById<LinearLayout>(R.id.answersLayout)[0], 300)
        }
    }

    private fun markHintTutorialShown(context: Context) {
        val editor = sharedPrefs(context).edit()
        editor.putBoolean(hintTutorialPrefKey, true)
        editor.commit()
    }

    private fun isHintTutorialShown(context: Context): Boolean {
        return sharedPrefs(context).getBoolean(hintTutorialPrefKey, false)
    }

    private fun scrollToCenter(view: View, duration: Long = 0) {
        // Returns when the fragment is no longer attached, since the screen width is read from the
        // activity.
        if (this.activity == null) return

        // Aligns the view's centre with the screen centre. For example, x = 800, width 200 and
        // screen 1080 give 800 + 100 - 540 = 360.
        var scrollTo = view.x.toInt()
        scrollTo += view.width / 2
        scrollTo -= screenWidth(requireActivity()) / 2

        // Clamped between 0 and the scrollable overflow; coerceAtLeast(1) keeps the range valid
        // when the row is narrower than the screen.
        scrollTo = scrollTo.coerceIn(0, (rootView.findViewById<LinearLayout>(R.id.answersLayout).width - screenWidth(requireActivity())).coerceAtLeast(1))

        // Zero duration jumps at once; revealCardAnswer relies on this on every animation frame.
        if (duration == 0L) {
            rootView.findViewById<HorizontalScrollView>(R.id.scrollView).scrollX = scrollTo
        } else {
            val anim = ObjectAnimator.ofInt(
                rootView.findViewById<HorizontalScrollView>(R.id.scrollView), "scrollX", scrollTo
            )
            anim.duration = duration
            anim.interpolator = PathInterpolator(0.3f, 0.0f, 0.175f, 1f)
            anim.start()
        }
    }

    private fun revealCardAnswer(answerButton: MaterialCardView) {
        answerButton.findViewById<ImageView>(R.id.lockIcon).setVisible(false)
        answerButton.findViewById<ImageView>(R.id.rightIcon).setVisible(true)

        answerButton.setCardBackgroundColor(
            colorOf(
                R.color.mainBlue,
                requireContext()
            )
        )

        // The card grows from its current width to the text width plus 24 dp, with the text itself
        // given 4 dp of padding.
        val textWidth = measureTextWidth(answerButton.findViewById<TextView>(R.id.answerText).text.toString())
        val textParams = answerButton.findViewById<TextView>(R.id.answerText).layoutParams
        textParams.width = textWidth + 4.dp
        answerButton.findViewById<TextView>(R.id.answerText).layoutParams = textParams

        var hideShowed = false

        // When the card width barely changes, show the answer text early in the animation
        val moveVal = if (abs(answerButton.width - textWidth) < 40.dp) 0.1f else 0.99f

        val finalW = textWidth + 24.dp
        val anim = ValueAnimator.ofInt(answerButton.width, finalW).apply {
            // Once the width animation ends, the card is moved behind the unsolved ones.
            addEndAction {
                sendCardToEnd(answerButton)
            }

            addUpdateListener { animUpdate ->
                val value = animUpdate.animatedValue as Int
                // The text is shown once, replacing the check icon with a fade, and only if it is
                // not already visible.
                if (!hideShowed && animUpdate.animatedFraction > moveVal) {
                    hideShowed = true

                    if (answerButton.findViewById<TextView>(R.id.answerText).visibility != View.VISIBLE) {
                        answerButton.findViewById<ImageView>(R.id.rightIcon).setVisible(false)
                        answerButton.findViewById<TextView>(R.id.answerText).alpha = 0f
                        answerButton.findViewById<TextView>(R.id.answerText).setVisible(true)
                        answerButton.findViewById<TextView>(R.id.answerText).animate().alpha(1f)
                            .start()
                    }
                }

                // Each frame sets the new width and re-centres the scroll without animation, so
                // the card stays centred while it grows.
                answerButton.updateLayoutParams {
                    this.width = value
                }
                scrollToCenter(answerButton)
            }
            startDelay = 200
            interpolator = PathInterpolator(0.3f, 0.0f, 0.175f, 1f)
            duration = 400
            start()
        }
    }

    private fun updateRoundState() {
        // Handles a round that was already finished when the screen opened: input is hidden and,
        // if levels should show, they appear with no animation.
        if (viewModel.remainingAnswers == 0) {
            rootView.findViewById<EditText>(R.id.answerEt).hideView()
            rootView.findViewById<ImageView>(R.id.submitAnswer).hideView()
            rootView.findViewById<ImageView>(R.id.hintBtn).hideView()
            rootView.findViewById<TextViewRobotoMedium>(R.id.statusText).text = "УРОВЕНЬ ПРОЙДЕН"
            if (viewModel.shouldShowLevels) {
                showWinMessage(true)
            }
        }
    }
}
