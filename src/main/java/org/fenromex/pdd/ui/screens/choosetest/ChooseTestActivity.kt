/*
 * Shows the test-selection screen in Compose and turns the screen's view-model events into
 * navigation. onCreate gets a ChooseTestViewModel and a SubscriptionViewModel. observeState
 * collects the ChooseTestViewModel's tickets, themes and modes event streams in lifecycleScope,
 * starts the matching test or purchase screen, and then consumes the event. The hazard-perception
 * mode first checks premium status and then whether hazardRepository reports itself complete.
 * Otherwise it only sets a download-all flag in mainDataStorage. The SubscriptionViewModel can
 * also open the hazard explanation screen through its UI state.
 */
package org.fenromex.pdd.ui.screens.choosetest

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import app.core.SelnodexRepository
import app.core.AppInfo
import app.core.ChooseTestScreen
import app.core.ChooseTestViewModel
import app.core.ClipsListStorage
import app.core.DataStorage
import app.core.ExamTheme
import app.core.ExplanationStrings
import app.core.HazardRepository
import app.core.HazardSettings
import app.core.InfoDialog
import app.core.ModeAction
import app.core.EntrySource
import app.core.QuestionsProvider
import app.core.QuizEvent
import app.core.ResultRepository
import app.core.SelectionState
import app.core.SubscriptionEvent
import app.core.DownloadAllPopup
import app.core.SubscriptionViewModel
import app.core.TestLauncher
import app.core.TicketsRepository
import app.core.openActivity
import app.core.showDialog
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.core.Dispatchers2
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.hazardperception.HazardExamExplanationActivity
import org.fenromex.pdd.ui.screens.internalexam.InternalExamSetupActivity
import org.fenromex.pdd.ui.screens.statistics.StatisticsActivity

@AndroidEntryPoint
class ChooseTestActivity : Hilt_ChooseTestActivity() {

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var navigator: QuestionsProvider

    @Inject
    lateinit var ticketsRepository: TicketsRepository

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var settingsRepository: HazardSettings

    @Inject
    var analytics: ClipsListStorage? = null

    @Inject
    var preferences: ResultRepository? = null

    /**
     * hazardMainDataStorage and mainDataStorage have the same type. The first is handed to the
     * hazard explanation screen, and the second only gets the download-all flag.
     */
    @Inject
    lateinit var hazardMainDataStorage: DataStorage

    @Inject
    lateinit var mainDataStorage: DataStorage

    @Inject
    lateinit var selnodexRepository: SelnodexRepository

    @Inject
    lateinit var hazardRepository: HazardRepository

    override val screenName: String
        get() = "choose_test"

    /**
     * Each collector runs in lifecycleScope and stops when the activity is destroyed. The event is
     * consumed only after its branch has run, so a branch that throws leaves the event pending.
     */
    private fun observeState(m: ChooseTestViewModel) {
        // filterNotNull drops null values, so the handler runs only on emissions that carry an
        // event.
        m.tickets().events()
            .filterNotNull()
            .onEach { action ->
                when (action) {
                    is SelectionState.TicketSelected -> testStarter.startTicketTest(this, ticketsRepository, action.ticket)
                    // "learning" is the source tag the purchase screen gets for ticket selections
                    // that need premium.
                    SelectionState.PremiumRequired -> BuyPremiumActivity.start(this, "learning", EntrySource.Common)
                }
                m.tickets().consumeEvent()
            }
            .launchIn(lifecycleScope)

        m.themes().events()
            .filterNotNull()
            .onEach { action ->
                when (action) {
                    is QuizEvent.OnThemeClick -> testStarter.startPresetTest(this, action.themeNumber, action.questionIds)
                    is QuizEvent.OnThemePartClick -> testStarter.startRangeTest(this, action.themeNumber, action.partNumber, action.questionIds)
                    is QuizEvent.OnMistakesClick -> testStarter.startSelectedTest(this, action.themeNumber, action.questionIds)
                    // Theme purchases use the tag "learning_topics", while mode purchases take
                    // their tag from the action.
                    QuizEvent.OnBuyClick -> BuyPremiumActivity.start(this, "learning_topics", EntrySource.Common)
                }
                m.themes().consumeEvent()
            }
            .launchIn(lifecycleScope)

        m.modes().events()
            .filterNotNull()
            .onEach { action ->
                when (action) {
                    ModeAction.DefaultTest -> testStarter.startAllQuestionsTest(this)
                    ModeAction.RandomTest -> testStarter.startRandomTest(this)
                    ModeAction.VideoTest -> testStarter.startVideoTest(this)
                    is ModeAction.BuyPremium -> BuyPremiumActivity.start(this, action.source, EntrySource.Common)
                    // Without premium, the purchase screen opens with the HazardPerception entry
                    // source, and the completeness check is never reached.
                    ModeAction.HazardPerception -> if (!selnodexRepository.isPremium) {
                        BuyPremiumActivity.start(this, "modes_hazard", EntrySource.HazardPerception)
                    } else {
                        // isComplete is given lifecycleScope, and its result chooses between
                        // opening the explanation screen and setting the download flag.
                        if (hazardRepository.isComplete(lifecycleScope)) {
                            openHazardExamExplanation()
                        } else {
                            // This write runs in a new IO scope that isn't tied to the activity's
                            // lifecycle, so it keeps going after the activity finishes.
                            CoroutineScope(Dispatchers2.io()).launch {
                                mainDataStorage.setDownloadAllDialogShown(true)
                            }
                        }
                    }
                    ModeAction.InternalExam -> openActivity(this, InternalExamSetupActivity::class.java)
                    ModeAction.ResetAndStartTest -> testStarter.resetAndStartTest(this)
                    ModeAction.SimulatedExam -> testStarter.startSimulatedExam(this)
                    ModeAction.PatrolTest -> testStarter.openPatrolTest(this)
                }
                m.modes().consumeEvent()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The premium flag is read at launch time. The clip previews are loaded through
     * lifecycleScope.
     */
    private fun openHazardExamExplanation() {
        HazardExamExplanationActivity.launch(
            this,
            from = "modes",
            isPremium = selnodexRepository.isPremium,
            hazardMainDataStorage = hazardMainDataStorage,
            clips = hazardRepository.loadPreviews(lifecycleScope)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The viewModels delegate keeps the same instance across configuration changes. Because
        // observeState runs in every onCreate, the collectors are attached again after each
        // recreation.
        val testViewModel by viewModels<ChooseTestViewModel>()
        observeState(testViewModel)

        val premiumViewModel: SubscriptionViewModel by viewModels()
        premiumViewModel.uiStateFlow
            .filterNotNull()
            .onEach { uiState ->
                when (uiState) {
                    // After the explanation screen opens, clearError is called on the same view
                    // model.
                    SubscriptionEvent.OpenHazardExam -> {
                        openHazardExamExplanation()
                        premiumViewModel.clearError()
                    }
                }
            }
            .launchIn(lifecycleScope)
        // The value is read once when the activity is created. A later change doesn't rebuild the
        // navigation handler, because it isn't collected as state.
        val hasPremium = appInfo.infoButtonEnabled().value

        setContent {
            ExamTheme {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ChooseTestScreen(
                        info = testViewModel.uiState(),
                        onBackClick = { finish() },
                        onStatsClick = { StatisticsActivity.start(this@ChooseTestActivity, "learning") },
                        onNavigationClick = if (hasPremium) {
                            { showDialog(InfoDialog(), this@ChooseTestActivity) }
                        } else {
                            null
                        }
                    )
                }

                // The popup sits inside ExamTheme but outside the Box. It gets the overlay title
                // and the popup controller's downloads.
                DownloadAllPopup(
                    stringResource(ExplanationStrings.overlayTitle),
                    premiumViewModel.popupController.downloads,
                )
            }
        }
    }

    companion object {
        fun launch(act: Activity, initialTab: Int) {
            // The initial tab index is put into the launch extras under the key "initialTabIndex".
            act.startActivity(ChooseTestActivity::class.java) {
                putInt("initialTabIndex", initialTab)
            }
        }
    }
}
