/*
 * Hosts the profile screen. It loads the current user into a Hilt view model and draws
 * ProfileScreen in Compose, feeding it license, streak, hint and A/B state. The view model's five
 * LiveData streams act as triggers: each observer ignores the value it gets and runs an action,
 * such as an offer, the app or developer page, or the purchase screen. Callbacks from the UI open
 * settings, the learning plan, leaderboards or the main menu, and the last three also finish this
 * activity. Back goes to the main menu unless a registered callback takes it, and each resume logs
 * an analytics event.
 */
package org.fenromex.pdd.ui.screens.profile.screens.currentuser

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.ActivityLauncher
import app.core.Analytics
import app.core.ExamTheme as AppTheme
import app.core.StreakRepository as DailyStreakRepository
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.SelnodexRepository as LicenseManager
import app.core.PackageHelper
import app.core.ProfileScreen
import app.core.PurchaseOffer
import app.core.SpecialOffer
import org.joda.time.LocalDate
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanLauncher
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.fenromex.pdd.ui.screens.settings.SettingsActivity

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity() {

    @Inject lateinit var leaderboardsRepo: LeaderboardsRepository
    @Inject lateinit var licenseManager: LicenseManager
    @Inject lateinit var dailyStreakRepo: DailyStreakRepository
    @Inject lateinit var abTestManager: AbTestManager

    override val isNestedScreen = true

    override val screenName = "profile"

    /**
     * The default back action would only finish this screen. Here the main menu is started first,
     * and the default handling runs inside the startThen lambda.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) { // Обработку берут на себя зарегистрированные колбэки
            super.onBackPressed()
        } else { // Иначе сначала открываем Главный Экран, затем закрываем Профиль
            ActivityLauncher.startThen(this, MainMenuActivity::class.java) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Hilt fills the @Inject fields during this super call, so leaderboardsRepo and the other
        // injected fields may only be read after it.
        super.onCreate(savedInstanceState)

        // ViewModel
        val vmp = CurrentUserScreenViewModel::class
        // On first access, the lazy delegate creates or fetches the view model from this
        // activity's viewModelStore through the Hilt default factory, so a recreated activity gets
        // the same instance.
        val vmHilt by ViewModelLazy(vmp, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
        // Runs on every onCreate, so after a configuration change the surviving view model is
        // asked to load the same user id again.
        vmHilt.loadCurrentUser(leaderboardsRepo.userStore.userId)

        // Передаём Активити во ViewModel
        vmHilt.observeUser(this)

        // Each observer is bound to this activity's lifecycle, so it fires only while the activity
        // is at least STARTED and is removed on destroy. LiveData also hands a newly active
        // observer its latest value, so a value set before recreation reaches the new observer
        // too.
        vmHilt.leaderboardRefresh
            .observe(this, ObserverFunctionAdapter {
                PurchaseOffer.start(this, "profile")
            })

        vmHilt.licenseRefresh
            .observe(this, ObserverFunctionAdapter {
                SpecialOffer.start(this, "profile")
            })

        vmHilt.questionsRefresh
            .observe(this, ObserverFunctionAdapter {
                Analytics.appPageClicked() // ЗАПИСЬ В ЖУРНАЛ
                PackageHelper.openAppPage(this)
            })

        vmHilt.dailyStreakRefresh
            .observe(this, ObserverFunctionAdapter {
                Analytics.developerPageClicked() // Запись в Журнал
                PackageHelper.openDeveloperPage(this)
            })

        // ПРОЧИТАТЬ ПОДРОБНЕЕ
        vmHilt.dataRefresh.observe(
            this,
            ObserverFunctionAdapter {
                Analytics.moreDetailsClicked("profile") // Запись в Журнал
                BuyExamActivity.open(this, "profile_more_details") // Переход на Экран Покупки
            }
        )

        // Everything read inside this block is read again on recomposition, so the repository and
        // A/B calls below run once per recomposition, not once per onCreate.
        setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalElevationOverlay provides null // Отключим изменение (Elevation) цвета Поверхности, в зависимости от высоты Элемента
                ) {
                    val state = vmHilt.screenState
                    val scale = uiScale()
                    // Without an initial value, observeAsState() yields null until hasLicense
                    // holds a value, so the !! requires that LiveData to be set before the first
                    // composition.
                    val isInBuyingMode = licenseManager.hasLicense.observeAsState().value!!
                    val today = LocalDate.now()
                    val forStreaking = dailyStreakRepo.isStreakDone(today)
                    val isPremium = dailyStreakRepo.currentStreakCount(LocalDate.now())
                    val forCurrentTestData = vmHilt.isHintVisible
                    val forExamData = vmHilt.isHintAnimating
                    val abVariant = abTestManager.variant()
                    ProfileScreen(
                        state = state,
                        scale = scale,
                        isInBuyingMode = isInBuyingMode,
                        forStreaking = forStreaking,
                        isPremium = isPremium,
                        forCurrentTestData = forCurrentTestData,
                        forExamData = forExamData,
                        abVariant = abVariant,
                        startStopwatch = {
                            vmHilt.hideHintAfterDelay()
                            lifecycleScope.launch {
                                // The delay runs in lifecycleScope, so if the activity is
                                // destroyed within these 200 ms the coroutine is cancelled and
                                // Settings never opens.
                                delay(200L) // Небольшая пауза перед переходом в Настройки
                                ActivityLauncher.start(this@ProfileActivity, SettingsActivity::class.java) // Переходим на Экран Настроек приложения
                            }
                         },
                        resetStopwatch = vmHilt::hideHint,
                        onSettings = {
                            ActivityLauncher.start(this, SettingsActivity::class.java) // Переходим на Экран Настроек приложения
                        },
                        onBuyIt = { BuyExamActivity.open(this, "profile") }, // Переход на Экран Покупки
                        onMpp = { LearningPlanLauncher.start(this) },
                        onMainMenu = { ActivityLauncher.startThen(this, MainMenuActivity::class.java) { finish() } }, // Переходим на Главный Экран и закрываем Профиль
                        onLearningPlan = { ActivityLauncher.startThen(this, LearningPlanActivity::class.java) { finish() } }, // Переходим на Экран Плана и закрываем Профиль
                        onLeaderboards = { ActivityLauncher.startThen(this, LeaderboardActivity::class.java) { finish() } }, // Переходим на Экран Рейтинга и закрываем Профиль
                    )
                }
            }
        }

    } // onCreate

    /**
     * Fires on every resume, including each return from Settings, which does not finish this
     * screen, so one visit can log profileShown several times.
     */
    override fun onResume() {
        super.onResume()
        Analytics.profileShown() // ЗАПИСЬ В ЖУРНАЛ
    }

} // class
