/*
 * A slide-in card for reporting a problem with a question. open() fades in an overlay, grows the
 * card to wrap its content and shows the INTRO list of choices. Each tap either switches to a
 * sub-list (setupScreen) or reports the problem (submitProblem), and choosing OTHER swaps the list
 * for a free-text field. A report is recorded through Crashlytics and tracked in analytics, then a
 * success animation runs and calls collapse(). collapse() shrinks the card, fades the overlay and
 * resets the views, so the next open() starts from an empty variants list.
 */
package org.fenromex.pdd.ui.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.core.AppAnalytics
import app.core.ImageUtils
import app.core.PollBinding
import org.fenromex.pdd.data.Question
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.util.QuestionProblemHackException

class QuestionProblemPoll @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * The screen now on display; row click handlers read this field to decide what each row index
     * means.
     */
    private var pollType = PollType.INTRO
    /**
     * Blocks a second tap from acting before the next screen appears; showScreen resets it to
     * false.
     */
    private var answerChosen = false
    private var active = false
    /**
     * Bound in onFinishInflate, so any member that touches the views before inflation finishes
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PollBinding
    /**
     * Set only by open(); calling submitProblem before the first open() throws.
     */
    private lateinit var question: Question
    val inputText: String get() = binding.pollInputText.text.toString()
    /**
     * Reads the measured height, not the layout param, so it stays true until a collapse has been
     * laid out with height 0.
     */
    private val hasVisibleCard get() = binding.pollCard.height > 0

    private var pollStateListener: PollStateListener? = null

    fun setPollStateListener(pollStateListener: PollStateListener) {
        this.pollStateListener = pollStateListener
    }

    enum class PollType {INTRO, MEDIA_PROBLEM, TEXT_PROBLEM, OTHER}
    /**
     * equals and hashCode are overridden because arrays compare by identity, so two screens with
     * equal texts would otherwise differ.
     */
    class PollScreen(val title: String, val texts: Array<String>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PollScreen) return false

            if (title != other.title) return false
            if (!texts.contentEquals(other.texts)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            // Both the hash and equals above use the texts arrays' contents.
            result = 31 * result + texts.contentHashCode()
            return result
        }

        override fun toString(): String = "PollScreen(title=$title, texts=${texts.contentToString()})"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PollBinding.bind(this)
    }

    /**
     * beginDelayedTransition records the current layout and animates to the next layout pass, so
     * callers must call this before changing sizes or visibility. The overlay is excluded so its
     * own alpha animation runs untouched.
     */
    fun animateLayoutChange(transition: AutoTransition = AutoTransition()) {
        transition.excludeTarget(binding.pollOverlay, true )
        TransitionManager.beginDelayedTransition(this, transition)
    }

    /**
     * OTHER has no choices; showScreen treats that type as the free-text screen.
     */
    fun buildScreen(pollType: PollType) = when (pollType) {
        PollType.INTRO -> PollScreen("Na czym polega problem?", arrayOf(
            "Problem ze zdj\u0119ciem / filmem",
            "Problem z tre\u015bci\u0105 pytania / podpowiedzi",
            "Inne"))
        PollType.MEDIA_PROBLEM -> PollScreen("Problem ze zdj\u0119ciem / filmem", arrayOf(
            "Zdj\u0119cie/film nie \u0142aduje si\u0119",
            "Zdj\u0119cie/film ma fataln\u0105 jako\u015b\u0107",
            "Zdj\u0119cie/film nie pasuje do tre\u015bci pytania",
            "Inne"))
        PollType.TEXT_PROBLEM -> PollScreen("Problem z tre\u015bci\u0105 pytania / podpowiedzi", arrayOf(
            "Pytanie jest niezrozumia\u0142e",
            "W odpowiedzi jest b\u0142\u0105d",
            "Podpowied\u017a jest niezrozumia\u0142a",
            "Inne"))
        PollType.OTHER -> PollScreen("Inne", arrayOf())
    }

    fun collapse() {
        active = false

        // A no-op listener keeps the overlay catching taps during the collapse, so a tap cannot
        // reach views beneath it or start collapse again.
        binding.pollOverlay.setOnClickListener { }

        // Timeline: the card shrinks over 500 ms, the overlay starts fading at 750 ms, and the
        // keyboard is hidden at 800 ms; resetLayout runs when the fade ends.
        Handler(Looper.getMainLooper()).postDelayed({
            ImageUtils.hideKeyboard(ctx, binding.pollInputText)
        }, 800)

        binding.pollOverlay.animate()
            .alpha(0f)
            .setStartDelay(750)
            .withEndAction { resetLayout() }

        AutoTransition().apply {
            interpolator = AnticipateInterpolator(3f)
            duration = 500
            animateLayoutChange(this)
        }

        // The layout params are reassigned so the view requests a new layout; the pending
        // transition then animates the height change to 0.
        binding.pollCard.layoutParams.let {
            it.height = 0
            binding.pollCard.layoutParams = it
        }
    }

    /**
     * Puts the views back as they were before open(). The variants list is emptied so the next
     * setupScreen(INTRO) takes the no-fade branch.
     */
    private fun resetLayout() {
        binding.pollOverlay.isClickable = false
        binding.pollVariants.removeAllViews()
        ImageUtils.setVisible(binding.pollVariants, true)
        ImageUtils.setVisible(binding.pollSuccessAnimLayout, false)
        ImageUtils.setVisible(binding.pollClose, true)
        ImageUtils.setVisible(binding.pollTextInputLayout, false)

        pollStateListener?.onVisibilityChanged(false)
    }

    fun open(question: Question, savedText: String) {
        active = true
        this.question = question
        setInputText(savedText)
        setupScreen(PollType.INTRO)
        binding.pollOverlay.alpha = 0f
        // The start delay is set back to 0 because the overlay's animator keeps the 750 ms delay
        // that collapse() set.
        binding.pollOverlay.animate().alpha(1f).setStartDelay(0).withEndAction { onFadeInEnd() }

        animateLayoutChange()

        binding.pollCard.layoutParams.let { it.height = ViewGroup.LayoutParams.WRAP_CONTENT; binding.pollCard.layoutParams = it }

        // An empty field does nothing; a non-empty one is reported as OTHER together with its
        // text.
        binding.pollSend.setOnClickListener {
            if (inputText.isNotEmpty()) {
                ImageUtils.hideKeyboard(ctx, binding.pollInputText)
                submitProblem(QuestionProblemHackException.ErrorType.OTHER)
            } }

        binding.pollClose.setOnClickListener { collapse() }

        AppAnalytics.trackProblemOpened()
    }

    /**
     * The overlay closes the poll on tap only after the fade-in ends, and listeners learn it is
     * visible at that point.
     */
    private fun onFadeInEnd() {
        pollStateListener?.onVisibilityChanged(true)
        binding.pollOverlay.setOnClickListener { collapse() }
    }

    /**
     * An empty saved text leaves whatever the field already holds.
     */
    private fun setInputText(text: String) {
        if (text.isNotEmpty()) binding.pollInputText.setText(text)
    }

    /**
     * The variants list fades out in 100 ms after a 140 ms delay and then starts the success
     * animation. The report goes to Crashlytics as a recorded exception, and the typed text is
     * attached only for OTHER.
     */
    fun submitProblem(errorType: QuestionProblemHackException.ErrorType) {
        binding.pollTitle.text = "Wys\u0142anie"
        binding.pollVariants.animate()
            .apply {
                alpha(0f)
                duration = 100
                setStartDelay(140)
                withEndAction { showSuccessAnimation() }
            }
        FirebaseCrashlytics.getInstance()
            .recordException(QuestionProblemHackException(
                ctx,
                question,
                errorType,
                if (errorType == QuestionProblemHackException.ErrorType.OTHER) inputText else ""))

        AppAnalytics
            .trackProblemSent()
    }

    private fun setupScreen(pollType: PollType) {
        this.pollType = pollType
        val screen = buildScreen(pollType)
        binding.pollTitle.text = screen.title

        // An empty list, as on open(), is filled at once. Otherwise the old rows fade out first
        // and are replaced in onScreenFadedOut.
        if (binding.pollVariants.childCount == 0) {
            showScreen(pollType, screen)
        }
        else {
            binding.pollVariants.animate()
                .alpha(0f)
                .setStartDelay(140)
                .setDuration(100)
                .withEndAction { onScreenFadedOut(pollType, screen) }
        }
    }

    private fun showSuccessAnimation() {
        binding.pollVariants.removeAllViews()

        AutoTransition().apply {
            duration = 200
            animateLayoutChange(this)
        }

        ImageUtils.setVisible(binding.pollVariants, false)
        ImageUtils.setVisible(binding.pollTextInputLayout, false)
        ImageUtils.setVisible(binding.pollClose, false)
        ImageUtils.setVisible(binding.pollSuccessAnimLayout, true)

        // The last whole percent seen, so each threshold acts only on a frame where the percent
        // went up. For example, frames at 0.423 and 0.428 both give 42, and only the first
        // triggers haptic feedback.
        var completeProgress = 0

        binding.pollSuccessAnim.playAnimation()
        // Progress is set back to 0 after play so a replay starts from the beginning.
        binding.pollSuccessAnim.progress = 0f

        // Haptic tick at 42% of the animation, stop and close the poll at 70%
        binding.pollSuccessAnim.addAnimatorUpdateListener {
            // animatedValue is the 0..1 fraction, turned into a whole percent; 0.705 becomes 70.
            val prog = (it.animatedValue as Float * 100).toInt()
            if (prog > completeProgress) {
                if (prog == 42) binding.pollSuccessAnim.performHapticFeedback(1, 2)
                // The animation stops at 70% and the poll collapses 100 ms later.
                if (prog == 70) {
                    binding.pollSuccessAnim.pauseAnimation()
                    Handler(Looper.getMainLooper()).postDelayed(
                        { collapse() }, 100
                    )
                }
            }
            completeProgress = prog
        }
    }

    private fun onScreenFadedOut(pollType: PollType, screen: PollScreen) {
        binding.pollVariants.removeAllViews()
        showScreen(pollType, screen)
    }

    /**
     * OTHER shows the text field and keyboard in place of the rows; every other type inflates one
     * row per text.
     */
    private fun showScreen(pollType: PollType, screen: PollScreen) {
        answerChosen = false
        animateLayoutChange()

        if (pollType == PollType.OTHER) {
            // Limit the input's lines to the poll height minus 48dp
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // Fits the field's line count to the space left, read 1 s later after the
                    // layout change. For example, with height 1200 px, 48dp = 144 px and a line
                    // height of 60 px, (1056 / 60) - 4 = 13.6, which gives 13 lines.
                    binding.pollInputText.maxLines =
                        ((height - ImageUtils.getDimension(ctx, R.dimen.common_48dp))
                                / (binding.pollInputText.paint.fontMetrics.bottom - binding.pollInputText.paint.fontMetrics.top) - 4).toInt()
                },
                1000
            )
            ImageUtils.setVisible(binding.pollVariants, false)
            ImageUtils.setVisible(binding.pollTextInputLayout, true)
            ImageUtils.showKeyboard(ctx, binding.pollInputText)
        }
        else {
            // Alpha is restored because the fade-out in setupScreen left the list at 0.
            binding.pollVariants.alpha = 1f
            screen.texts.forEachIndexed { index, s ->
                val textView = View.inflate(
                    ctx,
                    R.layout.question_poll_item,
                    null
                ) as TextView
                textView.text = s
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_empty_circle, 0, 0, 0)
                binding.pollVariants.addView(textView)
                textView.setOnClickListener {
                    if (answerChosen) return@setOnClickListener
                    answerChosen = true
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_poll_choosed, 0, 0, 0)

                    // Routes by the field, not the parameter. In the sub-lists, index 3 opens the
                    // free-text screen and the other indexes report a specific error type.
                    when (this.pollType) {
                        PollType.INTRO -> when (index) {
                            0 -> setupScreen(PollType.MEDIA_PROBLEM)
                            1 -> setupScreen(PollType.TEXT_PROBLEM)
                            2 -> setupScreen(PollType.OTHER)
                        }
                        PollType.MEDIA_PROBLEM -> when (index) {
                            0 -> submitProblem(QuestionProblemHackException.ErrorType.MEDIA_DOWNLOAD)
                            1 -> submitProblem(QuestionProblemHackException.ErrorType.MEDIA_BAD_QUALITY)
                            2 -> submitProblem(QuestionProblemHackException.ErrorType.MEDIA_DOES_NOT_MATCH_QUESTION)
                            3 -> setupScreen(PollType.OTHER)
                        }
                        PollType.TEXT_PROBLEM -> when (index) {
                            0 -> submitProblem(QuestionProblemHackException.ErrorType.TEXT_QUESTION)
                            1 -> submitProblem(QuestionProblemHackException.ErrorType.TEXT_ANSWER)
                            2 -> submitProblem(QuestionProblemHackException.ErrorType.TEXT_HINT)
                            3 -> setupScreen(PollType.OTHER)
                        }
                        PollType.OTHER -> setupScreen(PollType.OTHER)
                    }
                }
            }
        }
    }

    /**
     * Exposes the private property as a method to callers outside the class.
     */
    fun hasVisibleCard() = hasVisibleCard

    /**
     * Called with true when the fade-in ends and with false after collapse resets the layout.
     */
    fun interface PollStateListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
