/*
 * Runs a single test session screen in which the user pages through questions, watches an optional
 * countdown and leaves through results, an exit prompt or the onboarding skip. onCreate inflates
 * the layout and then wires, in order, insets, the question pager, the question stripe, the top
 * bar, the finish observer, progress tracking, the answer selector and the interstitial.
 * TestViewModel is the shared state: currentQuestionFlow drives pager scrolling, the title or
 * counter and progress tracking, while savedResultFlow triggers the move to ResultActivity. Pager
 * swipes flow back through selectQuestion, and both directions compare against
 * viewModel.currentIndex so neither side echoes the other. testRepository.result supplies the
 * saved ticket data read by the stripe and the title.
 */
package org.fenromex.pdd.ui.screens.test

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.fenromex.pdd.ui.screens.result.ResultActivity
import app.core.AbTestManager
import app.core.ActivityTestBinding
import app.core.ColorRes
import app.core.DrawableRes3
import app.core.TestExitPrompt
import app.core.ExpressHelper
import app.core.FavoriteQuestionsManager
import app.core.EntrySource
import app.core.QuestionsPagerAdapter
import app.core.QuestionsProvider
import app.core.QuestionsStripeBinder
import app.core.StatisticsRepository
import app.core.StringResources
import app.core.TimerSettings
import app.core.TestMode
import app.core.TestRepository
import app.core.AnswersSelectorBinder
import app.core.TestViewModel
import app.core.ThemeColors
import app.core.TicketSavedTestData
import app.core.examApp
import app.core.startActivityWithExtras
import app.core.scrollPagerTo
import app.core.setVisible
import app.core.setVisibleOrInvisible

@AndroidEntryPoint
class TestActivity : Hilt_TestActivity() {

    @Inject
    lateinit var questionRenderer: FavoriteQuestionsManager

    @Inject
    lateinit var pendingNavigator: QuestionsProvider

    @Inject
    lateinit var answerCounter: StatisticsRepository

    @Inject
    lateinit var testRepository: TestRepository

    @Inject
    lateinit var sessionTimer: ExpressHelper

    @Inject
    lateinit var appSettings: AbTestManager

    /**
     * viewModels() scopes the view model to this activity, so currentIndex and the flows survive
     * configuration changes and setupPager can restore the page from them.
     */
    val viewModel: TestViewModel by viewModels()

    override val screenName: String
        get() = "test"

    /**
     * Assigned in onCreate before any setup method runs; calling a setup method earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTestBinding

    fun bindTestSession() {
        // Called last in onCreate, so the layout and every observer are already in place when the
        // interstitial is requested.
        viewModel.showInterstitial(this)

    }

    fun bindDialog() {
        val mode = viewModel.testMode
        AnswersSelectorBinder(binding, mode, viewModel).bindAnswersSelector()
    }

    fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this) {
            // Once this callback is added it handles system back itself: the prompt appears only
            // when confirmTicketExit is on and the mode is not AnswersReview; otherwise the
            // activity finishes at once.
            if (settings.state.confirmTicketExit && viewModel.testMode !is TestMode.AnswersReview)
                TestExitPrompt(
                    this@TestActivity,
                    settings,
                    viewModel.testMode
                ).show()
            else finish()
        }
    }

    fun setupQuestionsStripe() {
        val stripeRoot = binding.topBar.questionsStripeHolder
        // The !! requires the repository to hold a result before this screen is created; a null
        // result throws NullPointerException here.
        QuestionsStripeBinder.bind(this, stripeRoot, viewModel, testRepository.result!!, settings)
    }

    fun setupWindowInsets() {
        // The root's margins copy the system bar insets, so content sits between the bars;
        // returning CONSUMED stops children from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets.left
                topMargin = insets.top
                rightMargin = insets.right
                bottomMargin = insets.bottom
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    fun observeFinish() {
        // filterNotNull skips the empty state, and the first saved result opens ResultActivity and
        // closes the test; collection is tied to lifecycleScope and ends when the activity is
        // destroyed.
        viewModel.savedResultFlow
            .filterNotNull()
            .onEach {
                startActivityWithExtras(ResultActivity::class.java)
                finish()
            }
            .launchIn(lifecycleScope)
    }

    fun observeTimer(config: TimerSettings) {
        binding.topBar.testTimerText.setVisible(true)
        // Registering the timer as a lifecycle observer hands it this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(viewModel.timer)
        viewModel.timer.remaining
            .onEach { timeLeft ->
                val time = "${timeLeft / 60}:${(timeLeft % 60).toString().padStart(2, '0')}"
                binding.topBar.testTimerText.text = time

                binding.topBar.testTimerText.backgroundTintList = ColorStateList.valueOf(
                    when {
                        // redZone is checked before yellowZone, so a value inside both gets the
                        // danger colour; with redZone 60 and yellowZone 300, 45 is danger, 200 is
                        // warning and 400 is accent or default.
                        timeLeft <= config.redZone -> getColor(ColorRes.timerDanger)
                        timeLeft <= config.yellowZone -> getColor(ColorRes.timerWarning)
                        config.accentOnTimer -> getColor(ColorRes.timerAccent)
                        else -> getColor(ColorRes.timerDefault)
                    }
                )

                // Text colour follows the same branch order as the background: light surface text
                // in the red zone and the danger colour as text in the accent case.
                binding.topBar.testTimerText.setTextColor(
                    when {
                        timeLeft <= config.redZone -> ThemeColors.surfaceLight.toArgb()
                        timeLeft <= config.yellowZone -> getColor(ColorRes.timerText)
                        config.accentOnTimer -> getColor(ColorRes.timerDanger)
                        else -> getColor(ColorRes.timerText)
                    }
                )
            }
            .launchIn(lifecycleScope)
    }

    fun observeCurrentQuestion() {
        viewModel.currentQuestionFlow
            .onEach { question ->
                viewModel.progressTracker.onQuestionShown(question)
            }
            .launchIn(lifecycleScope)
    }

    fun bindTitleAndNav() {
        val topSettings = viewModel.testMode.topBarSettings

        binding.topBar.backBtn.setVisible(topSettings.showBackButton)
        binding.topBar.backBtn.setOnClickListener { onBackPressed() }

        registerBackCallback()

        viewModel
            .currentQuestionFlow
            .onEach {
                // Skips the update when currentIndex is not below the visible list size; with 5
                // visible questions, index 5 builds neither title nor counter.
                if (viewModel.currentIndex >= viewModel.visibleQuestionsFlow.value.size) return@onEach
                // The title takes precedence: when showTitle is true the counter is never shown.
                if (topSettings.showTitle) {
                    binding.topBar.title.setVisible(true)
                    // Only Onboarding, Common and AnswersReview have a title; any other mode with
                    // showTitle set throws IllegalStateException.
                    val text = when (viewModel.testMode) {
                        TestMode.Onboarding -> getString(
                            StringResources.onboardingTitle,
                            viewModel.visibleQuestionsFlow.value.size
                        )

                        TestMode.Common -> {
                            binding.topBar.title.updateLayoutParams<FlexboxLayout.LayoutParams> {
                                flexGrow = 1f
                            }
                            binding.topBar.title.gravity = Gravity.START

                            // The cast assumes Common mode always runs on ticket data; any other
                            // result type throws ClassCastException.
                            getString(
                                StringResources.ticketTitle,
                                (testRepository.result as TicketSavedTestData).ticketNumber.toString()
                            )
                        }

                        is TestMode.AnswersReview -> {
                            // In review, ticket results get the stretched, start-aligned ticket
                            // title as in Common mode, while any other result keeps the default
                            // layout with the generic test title.
                            when (val dataSaved = testRepository.result) {
                                is TicketSavedTestData -> {
                                    binding.topBar.title.updateLayoutParams<FlexboxLayout.LayoutParams> {
                                        flexGrow = 1f
                                    }
                                    binding.topBar.title.gravity = Gravity.START

                                    getString(
                                        StringResources.ticketTitle,
                                        dataSaved.ticketNumber.toString()
                                    )
                                }

                                else -> {
                                    getString(
                                        StringResources.testTitle
                                    )
                                }
                            }

                        }

                        else -> throw IllegalStateException()
                    }
                    binding.topBar.title.text = text
                } else if (topSettings.showCounter) {
                    binding.topBar.questionCounter.setVisible(true)
                    // The counter is 1-based: currentIndex 2 of 10 visible questions shows "3/10".
                    binding.topBar.questionCounter.text =
                        "${viewModel.currentIndex + 1}/${viewModel.visibleQuestionsFlow.value.size}"
                }
            }
            .launchIn(lifecycleScope)

        // Onboarding swaps the speech button for a skip button that marks the intro done, opens
        // the premium screen with source "onboarding" and closes this screen.
        if (viewModel.testMode == TestMode.Onboarding) {
            binding.topBar.autoSpeechBtn.setVisible(false)
            binding.topBar.skipBtn.setVisible(true)
            binding.topBar.skipBtn.setOnClickListener {
                OnboardingActivity.markIntroComplete(examApp)
                BuyPremiumActivity.start(this, "onboarding", EntrySource.Onboarding)
                finish()
            }
        } else {
            // Visibility of the speech button follows the tracker's LiveData, while its icon
            // follows the autoplay setting, so the two are updated independently.
            viewModel.progressTracker.speechLiveData.observe(this) {
                updateAutoSpeechIcon(it)
            }

            settings.speechAutoPlayFlow
                .onEach {
                    binding.topBar.autoSpeechBtn.setImageResource(if (it) DrawableRes3.autoSpeechOn else DrawableRes3.autoSpeechOff)
                }
                .launchIn(lifecycleScope)
            binding.topBar.autoSpeechBtn.setOnClickListener {
                viewModel.progressTracker.toggleAutoSpeech()
            }
        }

        // The timer text is shown and observed only when the mode supplies a timer config;
        // otherwise observeTimer is never called.
        if (topSettings.timerConfig() != null) {
            observeTimer(topSettings.timerConfig()!!)
        }
    }

    private fun updateAutoSpeechIcon(value: Boolean) {
        binding.topBar.autoSpeechBtn.setVisibleOrInvisible(value, false)
    }

    fun setupPager() {
        binding.pager.adapter = QuestionsPagerAdapter(this, viewModel)
        // The saved index is restored without animation before the page callback is registered.
        binding.pager.setCurrentItem(viewModel.currentIndex, false)
        binding.pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    // A programmatic scroll to match the view model reports the same index, and
                    // returning here keeps selectQuestion from being called again in a loop.
                    if (viewModel.currentIndex == position) return
                    viewModel.selectQuestion(position)
                }

            }
        )

        // Disabling user input blocks swipes only; the programmatic scrolls below still move the
        // pager.
        binding.pager.isUserInputEnabled = viewModel.testMode.canChangeQuestion

        viewModel.currentQuestionFlow
            .onEach {
                val currentMoving = viewModel.currentIndex
                if (binding.pager.currentItem != currentMoving) {
                    // While the pager is fake-dragging, the update is dropped instead of starting
                    // a second scroll.
                    if (binding.pager.isFakeDragging) return@onEach
                    // Animates over 500 ms with an easing curve only for a move to a neighbouring
                    // page with reduced motion off; e.g. 3 to 4 slides, while 3 to 7 jumps.
                    binding.pager.scrollPagerTo(
                        currentMoving,
                        duration = 500,
                        smooth = abs(
                            binding.pager.currentItem - currentMoving
                        ) <= 1 && !settings.state.isReducedMotion(),
                        PathInterpolator(0.65f, 0f, 0.1f, 1f)
                    )
                }

            }
            .launchIn(lifecycleScope)
    }

    override fun finish() {
        super.finish()
        // Every path that closes the screen, whether back, skip or results, goes through this
        // override and so requests the ad.
        viewModel.adsHelper.showAd(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before every setup call below.
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindowInsets()
        setupPager()
        setupQuestionsStripe()
        bindTitleAndNav()
        observeFinish()
        observeCurrentQuestion()
        bindDialog()
        bindTestSession()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Answer shortcuts exist only in dev builds; other builds fall straight through to default
        // key handling.
        if (!ExamApp.isDevBuild()) return super.onKeyUp(keyCode, event)
        val question = viewModel.currentQuestionFlow.value
        // Keyboard shortcuts that answer the current question correctly or incorrectly
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // Volume up and equals submit exactly the right answers; minus and volume down
                // submit the wrong answers sorted by number.
                viewModel.toggleAnswers(question, question.rightAnswers)
            }

            KeyEvent.KEYCODE_MINUS -> {
                viewModel.toggleAnswers(
                    question,
                    ArrayList(
                        question.answers.filter { answer -> answer !in question.rightAnswers }
                            .sortedWith(compareBy { it.number })
                    )
                )
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                viewModel.toggleAnswers(
                    question,
                    ArrayList(
                        question.answers.filter { answer -> answer !in question.rightAnswers }
                            .sortedWith(compareBy { it.number })
                    )
                )
            }

            KeyEvent.KEYCODE_EQUALS -> {
                viewModel.toggleAnswers(question, question.rightAnswers)
            }
        }
        // Default handling still runs after a shortcut, so the key keeps its usual system effect.
        return super.onKeyUp(keyCode, event)
    }

}
