/*
 * Routes each HomeUiEvent from the home screen to an action on the held ExamActivity, such as
 * starting a screen, launching a test through TestLauncher, showing a toast, opening a URL or
 * sharing. The exam, quiz, highway code and marathon events share one gate. When the current
 * region enables presale and SelnodexRepository reports no premium, the user goes to
 * BuyPremiumActivity with a per-feature source string instead of the feature. Events that carry
 * their own behaviour, the review request and launch, are only handed the application or activity
 * to run it. Beyond its constructor dependencies the handler keeps no state.
 */
package app.core

import android.content.Intent
import android.net.Uri
import com.exam.data.remote_config.RemoteConfig
import org.fenromex.pdd.ui.activities.base.ExamActivity
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.checklistnew.ChecklistNewActivity
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity
import org.fenromex.pdd.ui.screens.express.ExpressActivity
import org.fenromex.pdd.ui.screens.hazardperception.HazardPerceptionActivity
import org.fenromex.pdd.ui.screens.pdd.HighwayCodeActivity
import org.fenromex.pdd.ui.screens.quiz.screens.QuizActivity
import org.fenromex.pdd.ui.screens.roadsigns.RoadSignsActivity
import org.fenromex.pdd.ui.screens.statistics.StatisticsActivity

/**
 * Dispatches UI events from the Home screen by starting tests,
 * navigating to activities, handling presale flows, etc.
 */
class HomeEventHandler(
    private val act: ExamActivity,
    private val testStarter: TestLauncher,
    private val selnodexRepository: SelnodexRepository,
    private val remoteConfig: RemoteConfig,
) {

    fun handleEvent(event: HomeUiEvent) {
        when (event) {
            HomeUiEvent.LearningSectionClick -> {
                NavigationHelper.startActivityWithExtras(
                    act, ChooseTestActivity::class.java
                )
            }

            HomeUiEvent.HazardPerceptionButtonClick -> {
                HazardPerceptionActivity.start(act, "main")
            }

            HomeUiEvent.ExpressButtonClick -> {
                // The premium flag is read at click time and passed to the express screen, which
                // decides what to unlock.
                ExpressActivity.start(act, selnodexRepository.isPremium())
            }

            HomeUiEvent.ExamButtonClick -> {
                // Poland and Russia keep presale off, and the listed UK and US regions turn it on.
                // The same mapping is repeated in the quiz, highway code and marathon branches, so
                // a region change must be made in each of them.
                var isPresaleEnabled = false
                when (FeatureFlags.region) {
                    is Region.Poland -> isPresaleEnabled = false
                    is Region.Russia -> isPresaleEnabled = false
                    is Region.UkAdi, is Region.UkCd, is Region.UnitedStates, is Region.UkMoto,
                    is Region.UnitedKingdom -> isPresaleEnabled = true
                }
                // Both conditions must hold: premium users, and any user in a region without
                // presale, go straight to the simulated exam.
                if (!selnodexRepository.isPremium() && isPresaleEnabled) {
                    BuyPremiumActivity.start(act, "dvsa", EntrySource.Common)
                } else {
                    testStarter.startSimulatedExam(act)
                }
            }

            HomeUiEvent.RoadSignsButtonClick -> {
                RoadSignsActivity.start(act)
            }

            HomeUiEvent.QuizButtonClick -> {
                var isPresaleEnabled = false
                when (FeatureFlags.region) {
                    is Region.Poland -> isPresaleEnabled = false
                    is Region.Russia -> isPresaleEnabled = false
                    is Region.UkAdi, is Region.UkCd, is Region.UnitedStates, is Region.UkMoto,
                    is Region.UnitedKingdom -> isPresaleEnabled = true
                }
                if (!selnodexRepository.isPremium() && isPresaleEnabled) {
                    // The source string "quiz" identifies which feature sent the user to the
                    // purchase screen.
                    BuyPremiumActivity.start(act, "quiz", EntrySource.Common)
                } else {
                    QuizActivity.start(act, "main")
                }
            }

            HomeUiEvent.MistakesButtonClick -> {
                // A false result means the launcher started nothing, for example when there are no
                // mistakes, so a toast is shown instead of navigating.
                if (!testStarter.startFailedQuestionsTest(act)) {
                    DensityUtils.showToast(
                        act,
                        act.getString(ActionIcons.noMistakesMessage)
                    )
                }
            }

            HomeUiEvent.HighwayCodeClick -> {
                var isPresaleEnabled = false
                when (FeatureFlags.region) {
                    is Region.Poland -> isPresaleEnabled = false
                    is Region.Russia -> isPresaleEnabled = false
                    is Region.UkAdi, is Region.UkCd, is Region.UnitedStates, is Region.UkMoto,
                    is Region.UnitedKingdom -> isPresaleEnabled = true
                }
                if (!selnodexRepository.isPremium() && isPresaleEnabled) {
                    // The gate here opens the purchase screen in place of HighwayCodeActivity;
                    // otherwise the screen starts through NavigationHelper rather than a start
                    // helper.
                    BuyPremiumActivity.start(act, "highway_code", EntrySource.Common)
                } else {
                    NavigationHelper.startActivityWithExtras(
                        act, HighwayCodeActivity::class.java
                    )
                }
            }

            HomeUiEvent.FavoritesButtonClick -> {
                // This works like the mistakes branch: when no favourites test can start, the user
                // gets the favourites toast.
                if (!testStarter.startFavoritesTest(act)) {
                    DensityUtils.showToast(
                        act,
                        act.getString(ActionIcons.noFavoritesMessage)
                    )
                }
            }

            HomeUiEvent.DailyStreakClick -> {
                // The popup is added as a fragment on the current activity rather than started as
                // a new screen.
                NavigationHelper.addFragment(InfoPopupFragment(), act)
            }

            is HomeUiEvent.CustDevBannerClick -> {
                // The banner URL from the event is parsed as given and opened with a generic VIEW
                // intent through AppIntents.launchIntent.
                AppIntents.launchIntent(
                    act,
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(event.bannerData.url)
                    )
                )
            }

            HomeUiEvent.MarathonButtonClick -> {
                var isPresaleEnabled = false
                when (FeatureFlags.region) {
                    is Region.Poland -> isPresaleEnabled = false
                    is Region.Russia -> isPresaleEnabled = false
                    is Region.UkAdi, is Region.UkCd, is Region.UnitedStates, is Region.UkMoto,
                    is Region.UnitedKingdom -> isPresaleEnabled = true
                }
                if (!selnodexRepository.isPremium() && isPresaleEnabled) {
                    BuyPremiumActivity.start(act, "marathon", EntrySource.Common)
                } else {
                    // resetAndStartTest is used for the marathon, so any earlier state the
                    // launcher holds for that test is reset before it starts.
                    testStarter.resetAndStartTest(act)
                }
            }

            HomeUiEvent.StatisticsClick -> {
                StatisticsActivity.start(act, "main")
            }

            HomeUiEvent.DrivingLicenseGuideButtonClick -> {
                NavigationHelper.startActivityWithExtras(
                    act, ChecklistNewActivity::class.java
                )
            }

            HomeUiEvent.VeygoBannerClick -> {
                // The insurance click is logged with a fixed version tag and the "main" source
                // before the partner page opens in the in-app browser with an empty tag.
                Analytics.logInsuranceButtonClicked(
                    version = "veygo_2",
                    source = "main"
                )
                BrowserActivity.start(
                    activity = act,
                    title = "Learner Driver Insurance",
                    url = "https://www.veygo.com/learner-driver-insurance/?utm_source=ray&utm_medium=partnership&utm_campaign=raydrivingtheorykit&utm_content=androidmainscreen",
                    tag = ""
                )
            }

            is HomeUiEvent.PrepareReviewManagerRequest -> {
                // The event builds its own request and only needs the application object, which is
                // obtained from the activity.
                event.request(NavigationHelper.getExamApp(act))
            }

            is HomeUiEvent.LaunchReviewFlow -> {
                // Unlike the request step, launching the flow needs the activity itself.
                event.launch(act)
            }

            HomeUiEvent.BottomNavigationShareClick -> {
                // The analytics event is logged before the share intent is built, and remoteConfig
                // is passed through to AppIntents.shareImageWithText.
                Analytics.logMainShareTabClicked()
                AppIntents.shareImageWithText(
                    act,
                    remoteConfig
                )
            }

            HomeUiEvent.PatrolTestButtonClick -> {
                testStarter.openPatrolTest(act = act)
            }

            HomeUiEvent.DiscountPremiumClick -> {
                // The discount banner skips the premium and region checks and always opens the
                // purchase screen, with EntrySource.Sale instead of EntrySource.Common.
                BuyPremiumActivity.start(act, "discount_banner", EntrySource.Sale)
            }
        }
    }
}
