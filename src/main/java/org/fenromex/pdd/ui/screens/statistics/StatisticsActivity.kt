/*
 * Hosts the statistics screen in Compose, drawn edge to edge, and sends the view model's events to
 * other screens: test selection, a topic test or the premium purchase screen, a reset-statistics
 * fragment, or an in-app browser page. The caller must pass a "from" extra, which start does.
 * onCreate throws without it and hands the value to the screen as its analytics source. Events are
 * collected in a LaunchedEffect inside the composition, and each one is cleared on the view model
 * after it is handled.
 */
package org.fenromex.pdd.ui.screens.statistics

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.AdaptyRepository
import app.core.Analytics
import app.core.EntrySource
import app.core.ExamTheme
import app.core.FeatureFlags
import app.core.Region
import app.core.ResetStatisticsFragment
import app.core.StatisticsRepository
import app.core.StatisticsScreen
import app.core.StatisticsScreenEvent
import app.core.StatisticsViewModel
import app.core.TestLauncher
import app.core.ThemesRepository
import app.core.addFragment
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity

@AndroidEntryPoint
class StatisticsActivity: Hilt_StatisticsActivity() {
    override val screenName = "statistics"

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var statisticsRepository: StatisticsRepository

    @Inject
    lateinit var themesRepository: ThemesRepository

    @Inject
    lateinit var selnodexRepository: AdaptyRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the composed screen has to handle insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Launching without the extra crashes with IllegalArgumentException, and the value is
        // non-null from here on.
        val from = intent.getStringExtra("from") ?: throw IllegalArgumentException("from is required")

        setContent {
            ExamTheme {
                val viewModel = hiltViewModel<StatisticsViewModel>()
                val activity = this

                // Keyed on Unit, the collector starts once when this content enters composition
                // and is cancelled when it leaves. collectLatest cancels an unfinished handler if
                // a newer event arrives.
                LaunchedEffect(Unit) {
                    viewModel.events.filterNotNull().collectLatest {
                        when (it) {
                            StatisticsScreenEvent.OpenTests -> {
                                activity.startActivity(ChooseTestActivity::class.java)
                            }
                            is StatisticsScreenEvent.OpenTopic -> {
                                // Only some regions require premium for topic tests
                                val needsPremium = when (FeatureFlags.region) {
                                    is Region.UnitedKingdom,
                                    is Region.UkAdi,
                                    is Region.UkCd,
                                    is Region.UkMoto,
                                    is Region.UnitedStates -> true
                                    is Region.Poland,
                                    is Region.Russia -> false
                                }
                                // Premium users, or users in regions outside the list, go straight
                                // to the test. For example, a non-premium user in Region.Poland
                                // gets the test, while one in Region.UnitedStates gets the
                                // purchase screen.
                                if (!selnodexRepository.isPremium() && needsPremium) {
                                    BuyPremiumActivity.start(this@StatisticsActivity, "other", EntrySource.Common)
                                } else {
                                    // The topic id is used both as the preset id and as the group
                                    // whose question ids are fetched from the themes repository.
                                    testStarter.startPresetTest(this@StatisticsActivity, it.id, themesRepository.getIdsForGroup(it.id))
                                }
                            }
                            // Unlike OpenTests, this opens test selection on tab index 1.
                            StatisticsScreenEvent.OpenTestsWithTab -> ChooseTestActivity.launch(this@StatisticsActivity, 1)
                            // This and OpenTestsFromBack behave exactly like OpenTests in this
                            // activity.
                            StatisticsScreenEvent.OpenTestsFromHistory -> {
                                activity.startActivity(ChooseTestActivity::class.java)
                            }
                            StatisticsScreenEvent.OpenTestsFromBack -> {
                                activity.startActivity(ChooseTestActivity::class.java)
                            }
                            StatisticsScreenEvent.ResetStatistics -> {
                                val fragment = ResetStatisticsFragment()
                                val bundle = Bundle()
                                // This tells the fragment that it was opened from the statistics
                                // screen.
                                bundle.putString("from", "statistics")

                                addFragment(fragment, activity, bundle)
                            }
                            StatisticsScreenEvent.OpenInsurance -> {
                                // The click is logged with a campaign label and this screen as its
                                // source before the partner page opens in the in-app browser.
                                Analytics.logInsuranceButtonClicked("veygo_2", "statistics")
                                BrowserActivity.open(
                                    activity,
                                    "Learner Driver Insurance",
                                    "https://partner.example/learner-driver-insurance/?utm_source=app&utm_medium=partnership&utm_campaign=campaign&utm_content=androidstatistics",
                                    ""
                                )
                            }
                        }

                        // This runs after every branch, including those that start activities, so
                        // a handled event is not acted on again.
                        viewModel.clearEvent()
                    }
                }

                // Back simply finishes, returning to whichever activity started this one.
                StatisticsScreen(
                    info = viewModel.screenController,
                    onBackClick = { finish() },
                    analyticsFrom = from,
                )
            }
        }
    }

    companion object {
        /**
         * Supplies the "from" value that onCreate reads back from the intent and requires.
         */
        fun start(act: Activity, from: String) {
            act.startActivity(StatisticsActivity::class.java) {
                putString("from", from)
            }
        }
    }
}
