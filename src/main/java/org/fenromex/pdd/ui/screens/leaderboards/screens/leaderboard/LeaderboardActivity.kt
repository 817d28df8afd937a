/*
 * Hosts the leaderboard screen in Compose. On creation it may show a trial banner, asks the view
 * model for a refresh, and then renders LeaderboardScreen from the view model's observed state.
 * The screen's callbacks are wired to repository paging calls and to navigation into other
 * activities. Premium status, streak data and the session user id come from the injected
 * repositories and are read during composition. On pause the current view state is mapped to an
 * analytics label, and on resume the view model is asked to retry a load.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.joda.time.LocalDate
import app.core.Analytics
import app.core.ExamTheme as AppTheme
import app.core.StreakRepository as DailyStreakRepository
import app.core.DialogHelper
import app.core.SelnodexRepository as LicenseManager
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LeaderboardViewState
import app.core.LoadType
import app.core.StatisticsRepository as Statistics
import app.core.TrialBannerDialog
import app.core.appPrefs
import app.core.openActivity
import app.core.startActivityAndClose
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.fragments.PaperSelectActivity
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanDialog
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity
import org.fenromex.pdd.ui.screens.profile.screens.otheruser.OtherUserActivity
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

@AndroidEntryPoint
class LeaderboardActivity : Hilt_LeaderboardActivity() {

    companion object {
        /**
         * LIMIT is 2 in debug builds and 10 otherwise; onPause subtracts the server result count
         * from it, so with LIMIT 10 and 7 results the logged remainder is 3, and with 12 results
         * it is 0.
         */
        val LIMIT = if (ExamApp.isDebug()) 2 else 10

        /** Learning progress (0..1) from which the league table no longer checks the answer count. */
        fun requiredProgress(): Float = 1f
    }

    override val screenName = "leaderboard"

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var dailyStreakRepo: DailyStreakRepository

    @Inject
    lateinit var statistics: Statistics

    /**
     * The view model comes from viewModels() and outlives configuration changes; its state is read
     * both during composition and in onPause, and both places assume it already holds a value.
     */
    val viewModel: LeaderboardScreenViewModel by viewModels()

    override fun isComposeScreen(): Boolean {
        return true
    }

    /**
     * Requests a refresh with false, while the tryAgain callback passes true.
     */
    fun refreshLeaderboard() {
        viewModel.refreshLeaderboard(false)
    }

    override fun onBackPressed() {
        // When an enabled dispatcher callback exists, the default back handling runs; otherwise
        // the main menu is opened and the default back action is passed to startActivityAndClose.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            startActivityAndClose(MainMenuActivity::class.java) { super.onBackPressed() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner check takes the app preferences, the statistics and the session's licence
        // check result, and shows the dialog only when it returns true.
        if (TrialBannerDialog.doesTrialAllowShowBanner(
                appPrefs(),
                statistics,
                leaderboardsRepo.session().checkLicenseIfNeeded()
            )
        ) {
            DialogHelper.show(this, TrialBannerDialog())
        }
        // The refresh is requested on every creation, including recreation, before the content is
        // set.
        refreshLeaderboard()
        setContent {
            AppTheme {
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    val height = getContentHeight()
                    val state = viewModel.state.observeAsState()
                    val hasPremium = licenseManager.hasPremium()
                    // Streak values use today's date at each composition, and the paging callbacks
                    // load pages with offsets of 100 forward and -100 backward.
                    LeaderboardScreen(
                        contentHeight = height,
                        state = state.value!!,
                        shadowBoxHasPremium = hasPremium,
                        streakDone = dailyStreakRepo.isStreakDone(LocalDate.now()),
                        streakCount = dailyStreakRepo.currentStreakCount(LocalDate.now()),
                        paging = { leaderboardsRepo.loadPage(100, LoadType.Paging) },
                        backPaging = { leaderboardsRepo.loadPage(-100, LoadType.Paging) },
                        tryAgain = { viewModel.refreshLeaderboard(true) },
                        solveTests = { openActivity(PaperSelectActivity::class.java) },
                        buyPremium = { BuyExamActivity.open(this, "leaderboard") },
                        startLearningPlan = {
                            Analytics.learningPlanOpened("leaderboard")
                            LearningPlanDialog.show(this)
                        },
                        openMainMenu = {
                            startActivityAndClose(MainMenuActivity::class.java) { finish() }
                        },
                        openLearningPlan = {
                            startActivityAndClose(LearningPlanActivity::class.java) { finish() }
                        },
                        openStatistic = {},
                        openProfile = {
                            startActivityAndClose(ProfileActivity::class.java) { finish() }
                        },
                        onLockClick = {
                            if (licenseManager.hasPremium(false).not()) {
                                // Purchase opens only when hasPremium(false) reports no premium, a
                                // different call from the hasPremium() used for
                                // shadowBoxHasPremium.
                                BuyExamActivity.open(this, "leaderboard_premium_label")
                            }
                        },
                        openOtherUserProfile = { user: LeaderboardsUserInfoResponse ->
                            if (user.id == leaderboardsRepo.session().getUserIDOrNull()) {
                                // When the tapped row's id equals the session user id, the own
                                // profile opens and this screen closes; any other id opens
                                // OtherUserActivity with that id and leaves this screen in place.
                                startActivityAndClose(ProfileActivity::class.java)
                            } else {
                                OtherUserActivity.open(this, user.id)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onPause() {
        val state = viewModel.state.value!!

        // The when covers every view state, so each new state needs a label here; Success and
        // SuccessWithLeagues both log yes.
        val result = when (state) {
            LeaderboardViewState.Empty -> "not_solve_test_new_challenge"
            is LeaderboardViewState.Stale -> "not_enough_tests"
            is LeaderboardViewState.SuccessWithLeagues -> "yes"
            is LeaderboardViewState.Success -> "yes"
            // Idle and Refreshing share one label, since neither has a server result yet.
            LeaderboardViewState.Idle -> "no_server_answer"
            LeaderboardViewState.Refreshing -> "no_server_answer"
            is LeaderboardViewState.Error -> "error"
        }

        // Log the shown state and the remaining count, never below zero
        Analytics.leaderboardOpened(
            result,
            (LIMIT - statistics.getServerResultStatAmount()).coerceAtLeast(0)
        )

        // The analytics event is sent before the superclass pause runs.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // After the superclass resume, the view model decides for itself whether another load is
        // needed.
        viewModel.retryLoadIfNeeded()
    }

}
