/*
 * Builds the main menu screen. onCreate inflates the binding, updates launch counters in
 * preferences, and queues startup popups as factories with the view model's popup manager. It also
 * schedules notifications, wires the bottom navigation, and starts leaderboard refresh and
 * observers. onResume redraws the daily-streak header on every return to the screen. Leaderboard
 * refresh and registration call each other: a removed user triggers registration, and successful
 * registration triggers a refresh and an FCM token sync. The binding is set only in onCreate, so
 * every view helper depends on onCreate having run first.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.ActivityMainMenuBinding
import app.core.ActivityLauncher
import app.core.ActivityUtils
import app.core.getExamApp
import app.core.Analytics
import app.core.AttributesSender
import app.core.DayPassedTracker as DailyStreakRepository
import app.core.DrawableRes
import app.core.ExpressHelper
import app.core.FeatureFlags
import app.core.IdRes
import app.core.InfoDialog
import app.core.LoadType
import app.core.LeaderboardWinnerDialog
import app.core.LeaderboardsIntroDialog
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LessonSettings
import app.core.LessonsProgress
import app.core.LicenseManager
import app.core.MainMenuFragment
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuViewModel
import app.core.NotificationScheduler
import app.core.NotificationType
import app.core.PackageHelper
import app.core.PromoHelper
import app.core.PurchasesProvider
import app.core.QuestionnaireHelper
import app.core.QuestionsProvider as QuestionsRepository
import app.core.RateAppDialog
import app.core.ReferrerRepository
import app.core.ThirdDaySaleChecker
import androidx.lifecycle.asLiveData
import app.core.ServerDialog
import app.core.StatisticsRepository as Statistics
import app.core.StringRes
import app.core.PushTokenSyncer
import app.core.UserSession
import app.core.DensityUtils as ViewUtils
import org.joda.time.LocalDate
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.data.server.ServerData
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanLauncher
import org.fenromex.pdd.ui.screens.pddchanges.PddChangesInfoActivity
import org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity
import java.util.Random

@AndroidEntryPoint
class MainMenuActivity: Hilt_MainMenuActivity() {
    companion object

    @Inject
    lateinit var attributesSender: AttributesSender

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var questionsProvider: QuestionsRepository

    @Inject
    lateinit var expressHelper: ExpressHelper

    @Inject
    lateinit var dailyStreakRepo: DailyStreakRepository

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var statistics: Statistics
    /**
     * Becomes true in onCreate when a saved-state bundle exists; it then blocks the
     * app_start_count increment and the rate-app dialog after recreation.
     */
    var restoredFromState = false

    /**
     * Dismissed and cleared in onPause, so any dialog held here does not stay open past a pause.
     */
    var dialog: Dialog? = null

    /**
     * Assigned in onCreate; any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainMenuBinding
    val viewModel: MainMenuViewModel by viewModels()

    /**
     * Reads through the lateinit binding, so it only works after onCreate has inflated the layout.
     */
    override fun getRootLayout(): FrameLayout = binding.rootLayout

    /**
     * Loaded from the "app_start_count" preference in onCreate and incremented only while below 2.
     */
    var appStartCount = 0

    /**
     * Called from onResume so the header always reflects today's date: isDayPassed picks the icon
     * and whether the "not passed" circle shows, and countDaysPassed fills the counter.
     */
    private fun updateDailyStreak() {
        val dailyStreak = binding.header
        val isChecked = dailyStreakRepo.isDayPassed(LocalDate.now().toDate())

        dailyStreak.dailyStreakCount.text = dailyStreakRepo.countDaysPassed(LocalDate.now().toDate()).toString()

        ViewUtils.setVisible(dailyStreak.dailyStreakNotPassedCircle, !isChecked)

        dailyStreak.dailyStreakIcon.setImageResource(if (isChecked) DrawableRes.streakPassed else DrawableRes.streakNotPassed)

        dailyStreak.dailyStreakButton.setOnClickListener {
            Analytics.trackScreen("main")
            LearningPlanLauncher.start(this)
        }

        // Hides the full-version button while the license state reports a full license; the
        // observer follows the activity lifecycle.
        licenseManager.asState().asLiveData().observe(this) { isLicenseFull ->
            ViewUtils.setVisible(dailyStreak.btnFullVersion, !isLicenseFull)

            dailyStreak.btnFullVersion.setOnClickListener {
                BuyExamActivity.open(this, "main")
            }
        }

        // The random-progress button is hidden here, although its click listener still leads to
        // generateProgress.
        ViewUtils.setVisible(dailyStreak.btnRandomProgress, false)

        dailyStreak.btnRandomProgress.setOnClickListener {
            generateProgress()
        }
    }

    /**
     * Opens the purchase screen with source "x_day_sale" when ThirdDaySaleChecker accepts the
     * current license status and the number of days since install.
     */
    fun checkThirdDaySale() {
        val illegalAppStartTime =
            ThirdDaySaleChecker(getExamApp(this)).shouldShow(licenseManager.licenseStatus(), ExamApp.getDaysSinceInstall(getExamApp(this)))

        if (illegalAppStartTime) {
            BuyExamActivity.open(this, "x_day_sale")
        }
    }

    /**
     * Only the presence of the key is checked, not its value; with no extras the safe call yields
     * null, the comparison with true fails, and nothing happens.
     */
    fun handlePushIntent() {
        if (
            intent.extras?.containsKey("extra_push_open_request") == true
        ) {
            Analytics.trackScreen("main")
            LearningPlanLauncher.start(this)
        }
    }

    /**
     * Runs on the IO dispatcher. On success it reloads page 0 as a Refresh. If the user was
     * removed, it re-registers, and that registration calls back here on success. Every other
     * failure is ignored.
     */
    private fun refreshLeaderboard() {
        lifecycleScope.launch(Dispatchers.IO) {
            val leaderboardId = leaderboardsRepo.numericId()
            val state = licenseManager.licenseStatus()

            leaderboardsRepo.loadUserInfo(
                leaderboardId,
                state,
                onSuccess = {
                    leaderboardsRepo.loadPage(0, LoadType.Refresh)
                },
                onUserRemoved = {
                    registerLeaderboardUser()
                },
                onDisconnect = {},
                onRequestFail = {},
                onOtherError = {},
            )
        }
    }

    // Fills statistics and lesson progress with random data, then restarts the screen
    fun generateProgress() {
        ViewUtils.showToast(getExamApp(this), "Завозим прогресс...")

        lifecycleScope.launch {
            val random = Random()

            // Example: with 20 questions per lesson, diff = 20 * 3 - 6 = 54; with 800 questions
            // and a random 300, visitedQuestionsSize = 300 / 2 + 54 = 204.
            val diff = LessonSettings.getQuestionsPerLesson() * 3 - 6
            val visitedQuestionsSize = random.nextInt(questionsProvider.getQuestions().size) / 2 + diff

            // Stats are wiped before the random data is written; the toast appears when clearStats
            // invokes its callback.
            statistics.clearStats {
                Toast.makeText(getExamApp(this@MainMenuActivity), StringRes.statistics_cleared, Toast.LENGTH_SHORT).show()
            }

            LessonsProgress.reset(getExamApp(this@MainMenuActivity))
            expressHelper.reset()

            (0 until (random.nextInt(questionsProvider.getQuestions().size) / 2)).forEach {
                statistics.saveAnswerCount(questionsProvider.getQuestions()[random.nextInt(questionsProvider.getQuestions().size)], false)
            }

            (0 until visitedQuestionsSize).forEach { i ->
                val question = questionsProvider.getQuestions()[i]

                statistics.saveAnswerCount(question, true)
                statistics.saveSuccessQuestion(question)

                repeat(random.nextInt(3) + 1) {
                    expressHelper.upgrade(question)
                }
            }

            // Subtracting diff leaves the random half-count. Example: passedSize 150 with 20 per
            // lesson gives lessonsSize 7, with remainder 10.
            val passedSize = visitedQuestionsSize - diff
            val lessonsSize = passedSize / LessonSettings.getQuestionsPerLesson()

            (1 .. lessonsSize + 2).forEach {
                val i = if (it == lessonsSize + 1) {
                    passedSize % LessonSettings.getQuestionsPerLesson()
                } else {
                    LessonSettings.getQuestionsPerLesson()
                }

                LessonsProgress.setProgress(getExamApp(this@MainMenuActivity), it, i)
            }

            // The three lessons after the partial one end one, two and three questions short of
            // full; with 20 per lesson that is 19, 18 and 17.
            LessonsProgress.setProgress(getExamApp(this@MainMenuActivity), lessonsSize + 2, LessonSettings.getQuestionsPerLesson() - 1)
            LessonsProgress.setProgress(getExamApp(this@MainMenuActivity), lessonsSize + 3, LessonSettings.getQuestionsPerLesson() - 2)
            LessonsProgress.setProgress(getExamApp(this@MainMenuActivity), lessonsSize + 4, LessonSettings.getQuestionsPerLesson() - 3)

            // Starting a fresh instance and finishing this one rebuilds the screen from the
            // regenerated data.
            startActivity(Intent(this@MainMenuActivity, MainMenuActivity::class.java))

            finish()
        }
    }

    /**
     * Registers under the purchases user id. Only success has an effect: it refreshes the
     * leaderboard and syncs the FCM token. Every failure callback is a no-op.
     */
    private fun registerLeaderboardUser() {
        lifecycleScope.launch {
            val name = PurchasesProvider.get().userId

            leaderboardsRepo.register(
                name,
                onSuccess = {
                    refreshLeaderboard()
                    sendFcmToken()
                },
                onAlreadyRegistered = {},
                onServerError = {},
                onUserNotFound = {},
                onNetworkError = {},
                onHttpError = {},
            )
        }
    }

    /**
     * Greeting and third-day-sale notifications are scheduled only on first launch. The
     * questionnaire notification is scheduled when QuestionnaireHelper allows it and is then
     * marked shown. The reminder and the token sync run on every call.
     */
    fun showStartupDialogs() {
        if ((applicationContext as ExamApp).isFirstLaunch) {
            NotificationScheduler.schedule(this, NotificationType.GREETING)
            NotificationScheduler.schedule(this, NotificationType.THIRD_DAY_SALE)
        }

        if (QuestionnaireHelper.shouldShow(getExamApp(this))) {
            NotificationScheduler.schedule(this, NotificationType.QUESTIONNAIRE)
            QuestionnaireHelper.setShown(applicationContext, true)
        }

        NotificationScheduler.schedule(this, NotificationType.REMINDER)

        sendFcmToken()
    }

    private fun sendFcmToken() {
        // The token arrives asynchronously, and syncing runs only in the success listener.
        Firebase.messaging.token.addOnSuccessListener { token ->
            val tokenSender = PushTokenSyncer(getExamApp(this), leaderboardsRepo)
            tokenSender.syncToken(token, false)
        }
    }

    /**
     * The leaderboard item is removed when the A/B test disables leaderboards, so its branch below
     * is then unreachable.
     */
    fun setupBottomNav() {
        if (!abTestManager.isLeaderboardsEnabled()) {
            binding.bottomNavigation.menu.removeItem(IdRes.menuLeaderboard)
        }

        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (item.itemId == IdRes.menuLearningPlan) {
                // Selection snaps back to the main item before launching, and this activity
                // finishes in startThen's callback; the listener always returns true, so other
                // items select normally.
                binding.bottomNavigation.selectedItemId = IdRes.menuMain
                ActivityLauncher.startThen(this, LearningPlanActivity::class.java) {
                    finish()
                }
            } else if (item.itemId == IdRes.menuLeaderboard) {
                binding.bottomNavigation.selectedItemId = IdRes.menuMain
                ActivityLauncher.startThen(this, LeaderboardActivity::class.java) {
                    finish()
                }
            } else if (item.itemId == IdRes.menuProfile) {
                binding.bottomNavigation.selectedItemId = IdRes.menuMain
                ActivityLauncher.startThen(this, ProfileActivity::class.java) {
                    finish()
                }
            }

            return@setOnItemSelectedListener true
        }
    }

    /**
     * The custom key is set only for a non-null, non-blank id; the id is read from the session a
     * second time when it is set.
     */
    fun setCrashlyticsUserId() {
        val userId = UserSession.getInstance().userId

        if (!userId.isNullOrBlank()) {
            Firebase.crashlytics.setCustomKey("user_id", UserSession.getInstance().userId)
        }
    }

    /**
     * Called at the end of onCreate, after the fragment, popups and observers are set up.
     */
    fun hideSkeletons() {
        ViewUtils.setVisible(binding.skeletonTop.root, false)
        ViewUtils.setVisible(binding.skeletonBottom.root, false)
    }

    /**
     * The popup manager gets the first chance to consume the back press; default back handling
     * runs only if it declines.
     */
    override fun onBackPressed() {
         if (!viewModel.getPopupManager().handleBackPressed()) {
             super.onBackPressed()
         }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is attached before any popup factories are registered on its popup
        // manager further down.
        viewModel.attach(this)

        ActivityUtils.setupWindow(this)

        if (savedInstanceState != null) {
            restoredFromState = true
        }

        binding = ActivityMainMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ReferrerRepository.getReferrerInfo().observe(this) { info ->
            if (info == null) return@observe
            binding.header.referrerName.text = info.shortName
        }

        // "real_app_start_count" grows without limit but only on fresh creation, while
        // "app_start_count" is capped below.
        appStartCount = ViewUtils.getPreferences(getExamApp(this)).getInt("app_start_count", 0)
        if (savedInstanceState == null) {
            ViewUtils.getPreferences(getExamApp(this)).edit()
                .putInt("real_app_start_count", ViewUtils.getPreferences(getExamApp(this)).getInt("real_app_start_count", 0) + 1)
                .apply()
        }
        // The fragment is replaced on every onCreate, including recreation from saved state.
        supportFragmentManager.beginTransaction().replace(IdRes.fragmentContainer, MainMenuFragment()).commit()

        // Example: the stored value goes 0 to 1 on the first launch and 1 to 2 on the second, then
        // stays at 2.
        if (appStartCount < 2 && !restoredFromState) {
            ViewUtils.getPreferences(getExamApp(this)).edit().putInt("app_start_count", ++appStartCount).apply()
        }

        // Factories are registered in this order: leaderboard intro, promo view, rate app, info.
        // The intro, rate-app and info factories may return null when their conditions fail, and
        // the promo's second lambda records that the promo was shown.
        viewModel.getPopupManager().addDialogFragment {
            createLeaderboardsIntroDialog()
        }
        viewModel.getPopupManager().addView({
            createPromoView()
        }, {
            PromoHelper.onPromoShown(getExamApp(this))
        })
        viewModel.getPopupManager().addDialogFragment {
            createRateAppDialog()
        }
        viewModel.getPopupManager().addDialog {
            createInfoDialog()
        }

        showStartupDialogs()

        showPddChanges()

        ExamApp.onMainMenuCreated(getExamApp(this))

        setupBottomNav()

        // Leaderboard refresh runs unconditionally, while the two observers return early when
        // leaderboards are disabled.
        refreshLeaderboard()
        observeLeaderboardWinner()
        observeLeaderboardPrizeExpired()

        setCrashlyticsUserId()
        handlePushIntent()

        checkThirdDaySale()

        hideSkeletons()

        PurchasesProvider.get().syncPurchases()

        showServerDialog()
    }

    /**
     * Clearing the reference after dismissing means a later pause does not dismiss a stale dialog.
     */
    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
        dialog = null
    }

    override fun onResume() {
        super.onResume()

        // Logging, the streak redraw and attribute sending all repeat on every resume, not just
        // the first one.
        Analytics.logMainScreenOpened()

        updateDailyStreak()

        attributesSender.send()
    }

    /**
     * Shown on every onCreate while the server settings enable the dialog.
     */
    fun showServerDialog() {
        if (ServerData.getSettings(getExamApp(this)).isDialogEnabled()) {
            ServerDialog(this).show()
        }
    }

    private fun createPromoView(): View {
        return PromoHelper.createView(this)
    }

    /**
     * Returns the dialog after showing it. It returns null if leaderboards are disabled, if
     * shouldShow refuses, or if show throws any Exception.
     */
    private fun createLeaderboardsIntroDialog(): DialogFragment? {
        return if (abTestManager.isLeaderboardsEnabled() && LeaderboardsIntroDialog.shouldShow(getExamApp(this), statistics)) {
            val introDialog = LeaderboardsIntroDialog()
            try {
                introDialog.show(supportFragmentManager, "leaderboards_intro")
                introDialog
            } catch (ignored: Exception) {
                null
            }
        } else {
            null
        }
    }

    fun observeLeaderboardWinner() {
        if (!abTestManager.isLeaderboardsEnabled()) {
            return
        }

        // Each true emission shows the winner dialog and then calls onWinnerShown on the
        // leaderboard state.
        leaderboardsRepo.getState().getShowWinner().observe(this) { visible ->
            if (visible) {
                LeaderboardWinnerDialog().show(supportFragmentManager, "leaderboard_winner")
                leaderboardsRepo.getState().onWinnerShown()
            }
        }
    }

    fun observeLeaderboardPrizeExpired() {
        if (!abTestManager.isLeaderboardsEnabled()) {
            return
        }

        // Opens the purchase screen with source "leaderboard_prize_expired" on every true
        // emission.
        leaderboardsRepo.getState().getPrizeExpired().observe(this) { visible ->
            if (visible) {
                BuyExamActivity.open(this, "leaderboard_prize_expired")
            }
        }
    }

    private fun createInfoDialog(): Dialog? {
        // Only created while the feature flag is on and InfoDialog reports it has not been shown;
        // otherwise null.
        if (FeatureFlags.isInfoDialogEnabled() && !InfoDialog.wasShown(getExamApp(this))) {
            return InfoDialog.create(this)
        }

        return null
    }

    fun showPddChanges() {
        PddChangesInfoActivity.showIfNeeded(this, expressHelper)
    }

    /**
     * Returns null if RateAppDialog refuses, if a fragment already holds the tag (which prevents
     * duplicates), or after state restoration. An IllegalStateException from show, which
     * DialogFragment throws after state has been saved, also yields null.
     */
    private fun createRateAppDialog(): DialogFragment? {
        return if (RateAppDialog.shouldShow(getExamApp(this)) &&
            supportFragmentManager.findFragmentByTag("rateAppDialogFragment") == null &&
            !restoredFromState
        ) {
            try {
                Analytics.trackScreen("main")
                RateAppDialog().apply {
                    show(supportFragmentManager, "rateAppDialogFragment")
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }
}
