/*
 * Hosts a two-route Compose navigation graph for hazard perception: a clips list that starts
 * first, and an info screen. The caller must pass a "from" string extra, which reaches the view
 * model through its assisted factory. The clips route collects one-shot states from the view
 * model, launches the matching activity for each, and then clears the state. Most of the injected
 * storages and repositories are only forwarded to those activities, but the premium flag and clip
 * previews are read here when an exam starts.
 */
package org.fenromex.pdd.ui.screens.hazardperception

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.SelnodexRepository
import app.core.AnimationTransitions
import app.core.Analytics
import app.core.ClipsListStorage
import app.core.ClipsScreen
import app.core.DataStorage
import app.core.EntrySource
import app.core.ExamTheme
import app.core.HazardRepository
import app.core.HazardSettings
import app.core.HazardViewModel
import app.core.InfoScreen
import app.core.ResultRepository
import app.core.ScreenState
import app.core.TestLauncher
import app.core.openUrl
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class HazardPerceptionActivity: Hilt_HazardPerceptionActivity() {

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var hazardTestDataStorage: HazardSettings

    @Inject
    lateinit var fileDownloadRepository: ResultRepository

    @Inject
    lateinit var clipsListStorage: ClipsListStorage

    @Inject
    lateinit var selnodexRepository: SelnodexRepository

    @Inject
    lateinit var mainDataStorage: DataStorage

    @Inject
    lateinit var hazardRepository: HazardRepository

    /**
     * Assigned inside the clips route each time it composes, so reading it before that route first
     * composes throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HazardViewModel

    companion object {
        /**
         * Always returns true once the launch has been requested, and stores the caller's tag
         * under the same "from" key that onCreate requires.
         */
        fun start(act: Activity, from: String): Boolean {
            act.startActivityWithExtras(HazardPerceptionActivity::class.java) {
                putFromExtra(from, this)
            }
            return true
        }

        private fun putFromExtra(from: String, bundle: Bundle) {
            bundle.putString("from", from)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra throws and crashes creation, so launching through start is the supported
        // way in.
        val from = intent?.getStringExtra("from") ?: throw IllegalArgumentException("from is required")
        setContent {
            ExamTheme {
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "clips",
                    enterTransition = { AnimationTransitions.enterForward },
                    exitTransition = { AnimationTransitions.exitForward },
                    popEnterTransition = { AnimationTransitions.enterBackward },
                    popExitTransition = { AnimationTransitions.exitBackward }
                ) {
                    composable(route = "clips") {
                        // The creation callback hands "from" to the assisted factory. The view
                        // model is scoped to the clips back-stack entry, so recompositions get the
                        // same instance.
                        viewModel = hiltViewModel<HazardViewModel, HazardViewModel.Factory>(creationCallback = { factory ->
                            factory.create(from)
                        })
                        // Keyed on Unit, so collection starts once per entry into composition. It
                        // is cancelled while the info route is shown and restarts on return.
                        // filterNotNull skips the null left behind by clearUiState.
                        LaunchedEffect(Unit) {
                            viewModel.uiState.filterNotNull().collect { state ->
                                when (state) {
                                    is ScreenState.OpenClip -> {
                                        // The single clip id is wrapped in a list, and the
                                        // injected storages are passed through unchanged.
                                        HazardExplanationActivity.start(
                                            this@HazardPerceptionActivity,
                                            from = "hazards_practice_list",
                                            idNumbers = listOf(state.clipId),
                                            hazardTestDataStorage = hazardTestDataStorage,
                                            fileDownloadRepository = fileDownloadRepository,
                                            clipsListStorage = clipsListStorage,
                                            testStarter = testStarter,
                                            mainDataStorage = mainDataStorage,
                                        )
                                    }
                                    // Paywall, a locked clip and a download error all open the
                                    // premium purchase screen with the same "hazard" tag and entry
                                    // source.
                                    ScreenState.Paywall,
                                    ScreenState.ClipLocked,
                                    ScreenState.DownloadError,
                                    -> {
                                        BuyPremiumActivity.start(this@HazardPerceptionActivity, "hazard", EntrySource.HazardPerception)
                                    }

                                    ScreenState.StartExam -> {
                                        // The premium flag is read at the moment of launch, not
                                        // cached. loadPreviews receives the activity's
                                        // lifecycleScope, tying that work to this activity's
                                        // lifetime.
                                        HazardExamExplanationActivity.launch(
                                            this@HazardPerceptionActivity,
                                            from = "hazards_practice_list",
                                            isPremium = selnodexRepository.isPremium(),
                                            hazardMainDataStorage = mainDataStorage,
                                            clips = hazardRepository.loadPreviews(this@HazardPerceptionActivity.lifecycleScope),
                                        )
                                    }
                                }
                                // Reset the state so the same event is not handled twice
                                viewModel.clearUiState()
                            }
                        }
                        // Back finishes the whole activity rather than popping, because clips is
                        // the start destination with nothing beneath it.
                        ClipsScreen(
                            info = viewModel.screenInfo,
                            onBackClick = {
                                finish()
                            },
                            onInfoClick = {
                                navController.navigate("info")
                            }
                        )
                    }
                    // Reached only from the clips screen's info button; closing it navigates up to
                    // clips.
                    composable(route = "info") {
                        LaunchedEffect(Unit) {
                            // Logged once each time this route enters composition, not on
                            // recompositions.
                            Analytics.logHazardsInfoClicked()
                        }
                        InfoScreen(
                            onCloseClick = { navController.navigateUp() },
                            onPlayVideoClick = {
                                this@HazardPerceptionActivity.openUrl("https://www.youtube.com/watch?v=SdQRkmdhwJs")
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Overrides the base class property with this screen's fixed name.
     */
    override val screenName: String = "hazard_perception"

}
