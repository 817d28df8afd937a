/*
 * Shows the result of the test that just ended and carries out what the user chooses on that
 * screen. The view model is created lazily on first use, from a result built out of the test
 * repository or the hazard storage. Its factory reads injected fields, so it must not be touched
 * before super.onCreate has injected them. onCreate starts collectors on three of its flows:
 * actions, button presses and popups. Each collector clears the value it read, so that value is
 * acted on once. Back presses also go to the view model instead of finishing the activity
 * directly.
 */
package org.fenromex.pdd.ui.screens.result

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.AbTestManager
import app.core.SelnodexRepository
import app.core.AppIntents
import app.core.ClipsListStorage
import app.core.CoroutineScopes
import app.core.DataStorage
import app.core.DayPassedTracker
import app.core.Dispatchers2
import app.core.ExamTheme
import app.core.ExpressHelper
import app.core.HazardSettings
import app.core.LeaderboardRepository
import app.core.SessionType
import app.core.NavigationHelper
import app.core.AdBannerFragment
import app.core.PopupEvent
import app.core.QuestionsProvider
import app.core.ResultAction
import app.core.ResultButtonHandler
import app.core.ResultRepository
import app.core.ResultTrackers
import app.core.RoadSignTicketPrefs
import app.core.SettingsType
import app.core.StatisticsRepository
import app.core.TestLauncher
import app.core.TestMode
import app.core.TestRepository
import app.core.TestResultFactory
import app.core.TestResultViewModel
import app.core.TicketsRepository
import app.core.ThemesRepository
import app.core.UserIdentity
import app.core.ViewModelCreationExtras
import app.core.ResultScreen
import app.core.saveToUri
import app.core.setContentWithCompatibleInsets
import com.exam.data.remote_config.RemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.settings.SettingsActivity
import java.util.Date

@AndroidEntryPoint
class ResultActivity : Hilt_ResultActivity() {
	@Inject
	lateinit var userId: UserIdentity
	@Inject
	lateinit var questionsProvider: QuestionsProvider
	@Inject
	lateinit var testStarter: TestLauncher
	@Inject
	lateinit var dailyStreakRepository: DayPassedTracker
	@Inject
	lateinit var remoteConfig: RemoteConfig
	@Inject
	lateinit var statistics: StatisticsRepository
	@Inject
	lateinit var expressHelper: ExpressHelper
	@Inject
	lateinit var testRepository: TestRepository
	@Inject
	lateinit var hazardTestDataStorage: HazardSettings
	@Inject
	lateinit var hazardClipsListStorage: ClipsListStorage
	@Inject
	lateinit var hazardMainDataStorage: DataStorage
	@Inject
	lateinit var hazardFileDownloadRepository: ResultRepository
	@Inject
	lateinit var roadSignsTicketsDataStorage: RoadSignTicketPrefs
	@Inject
	lateinit var ticketsRepository: TicketsRepository
	@Inject
	lateinit var themesRepository: ThemesRepository
	@Inject
	lateinit var selnodexRepository: SelnodexRepository
	@Inject
	lateinit var leaderboardRepository: LeaderboardRepository
	@Inject
	lateinit var abTestManager: AbTestManager

	// The view model's assisted factory is given the result built from the finished test.
	private val viewModel: TestResultViewModel by viewModels(
		extrasProducer = {
			with(ViewModelCreationExtras) { defaultViewModelCreationExtras.withCreationCallback { factory: TestResultViewModel.Factory ->
				val testMode = testRepository.mode!!.let {
					// An answers review is scored as the test it reviews, so reviewing a
					// HazardPerceptionExam still takes the hazard branch below.
					when (it) {
						is TestMode.AnswersReview -> it.originalTestMode
						else -> it
					}
				}

				val resultFactory = TestResultFactory(testMode, questionsProvider, statistics, expressHelper, abTestManager)
				// Hazard modes read the stored clip data. Every other mode needs
				// testRepository.result to be set, because the !! throws otherwise, just as it
				// does for mode above.
				val testResult = if (testMode == TestMode.HazardPerceptionClip || testMode == TestMode.HazardPerceptionExam) {
					resultFactory.createHazardResult(hazardTestDataStorage.currentData())
				} else {
					resultFactory.createResult(testRepository.result!!)
				}

				// The streak update is launched on its own IO scope rather than lifecycleScope, so
				// closing this screen does not cancel it.
				dailyStreakRepository.runIfNewDay(Date()) { days, _ ->
					CoroutineScopes.create(Dispatchers2.io()).launch {
						val sessionType: SessionType = SessionType.Daily

						leaderboardRepository.updateStreak(days, null, null)
					}
				}

				factory.create(
					testResult,
					AppIntents.getAppVersionName(applicationContext),
					userId.deviceId
				)
			} }
		}
	)

	private val resultHandler = ResultButtonHandler()

	fun registerBackCallback() {
		// This replaces the default back behaviour, so back no longer finishes the activity by
		// itself; observeActions calls finish when it receives ResultAction.Close.
		onBackPressedDispatcher.addCallback(this) {
			viewModel.onBackClick()
		}
	}

	fun observeResultEvents() {
		viewModel
			.buttonStateFlow
			.filterNotNull()
			.onEach {
				// Each press is handed to ResultButtonHandler together with the repositories. The
				// state is cleared only after that call returns, so the same value is not handled
				// twice.
				resultHandler.handleResultButton(
					resultScreenButton = it,
					act = this,
					testStarter = testStarter,
					questionsProvider = questionsProvider,
					testRepository = testRepository,
					hazardTestDataStorage = hazardTestDataStorage,
					hazardClipsListStorage = hazardClipsListStorage,
					hazardFileDownloadRepository = hazardFileDownloadRepository,
					hazardMainDataStorage = hazardMainDataStorage,
					ticketsRepository = ticketsRepository,
					themesRepository = themesRepository,
					selnodexRepository = selnodexRepository,
				)

				viewModel.clearButtonState()
			}
			.launchIn(lifecycleScope)
	}

	fun observeRestartEvents() {
		viewModel
			.popupStateFlow
			.filterNotNull()
			.onEach {
				// Unlike the button state, this is cleared before acting, so the popup event is
				// consumed even before the fragment is shown.
				viewModel.clearPopupState()
				when (it) {
					PopupEvent.ShowPopup -> {
						NavigationHelper.showFragment(AdBannerFragment(), this)
					}
				}
			}
			.launchIn(lifecycleScope)
	}

	/**
	 * Collectors started with launchIn(lifecycleScope) stop when the activity is destroyed.
	 * Clearing first means an activity recreated on the same view model does not repeat the
	 * action.
	 */
	fun observeActions() {
		viewModel
			.resultStateFlow
			.filterNotNull()
			.onEach {
				viewModel.clearResultState()
				when (it) {
					ResultAction.Close -> finish()
					is ResultAction.RunWithActivity -> it.action.invoke(this)
					// Settings opens on its test section. Only RunWithContext receives the
					// application context; every other branch receives this activity.
					ResultAction.OpenSettings -> SettingsActivity.start(this, SettingsType.Test)
					is ResultAction.OpenStore -> AppIntents.openStorePage(this)
					is ResultAction.RunWithContext -> it.action.invoke(applicationContext)
					is ResultAction.Share -> AppIntents.shareImage(
						act = this,
						remoteConfig = remoteConfig,
						uri = it.proposition.saveToUri(this, onError = {}),
					)
				}
			}
			.launchIn(lifecycleScope)
	}

	fun initTrackers() {
		// A new ResultTrackers is made on each call and initialized before it is started.
		val trackers = ResultTrackers()
		trackers.initialize()
		trackers.start()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The finished test is already counted by ResultSyncer when the test ends, so it is not
		// counted again here.

		observeActions()
		observeResultEvents()
		observeRestartEvents()
		initTrackers()
		registerBackCallback()
		roadSignsTicketsDataStorage.openForm()

		// ResultScreen renders viewModel.uiState; by this point the observers above have already
		// created the view model.
		setContentWithCompatibleInsets {
			ExamTheme(false) {
				ResultScreen(
					info = viewModel.uiState
				)
			}
		}
	}

	override fun onRestart() {
		super.onRestart()
		// onRestart runs only when the activity comes back after being stopped, for example after
		// settings or sharing, so the survey state is refreshed then and not on first launch.
		viewModel.refreshSurveyState()
	}

	override val screenName: String = "results"

}
