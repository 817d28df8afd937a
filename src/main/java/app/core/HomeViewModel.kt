/*
 * Builds the home tab's screen model once, in the constructor. Each section helper gets the shared
 * onEvent callback, and the long-running helpers also get viewModelScope, so every click ends up
 * in one eventState that the screen reads and then clears. The discount banner adds two state
 * flows that are seeded before the sections are built. The init block then starts the offer window
 * and runs a one-second countdown. The banner is shown only while discountVisible is true and the
 * user is not premium.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.remote_config.RemoteConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The home tab of the main menu. Builds every section of [homeScreenInfo] from its parts and
 * passes their clicks on as one pending [HomeUiEvent] that the screen reads through [events] and
 * then clears with [clearEvent].
 */
class HomeViewModel(
    dailyStreakRepository: DayPassedTracker,
    questionsProvider: QuestionsProvider,
    remoteConfig: RemoteConfig,
    statistics: StatisticsRepository,
    checkCanShowRateUsBannerUseCase: RateUsInteractor,
    setRateUsBannerClosedUseCase: RateUsBannerController,
    setRateUsShownUseCase: RateUsUseCase,
    currentDateTime: CurrentDateTime,
    usaStatesManager: UsaStateStorage,
    databaseChangeChecker: DatabaseChangeChecker,
    leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
    private val selnodexRepository: SelnodexRepository,
    private val homePreferences: HomePreferences,
    private val appInfo: AppInfo,
) : ViewModel() {

    /** Null means no pending event; a new event replaces one not yet handled. */
    private val eventState = MutableStateFlow<HomeUiEvent?>(null)

    /**
     * Computed once at construction. After that it only ever becomes false (the countdown ends,
     * the banner is dismissed or it is closed for good) and never turns back to true here.
     */
    private val discountVisible = MutableStateFlow(isDiscountAllowed())
    /**
     * While no start time is stored this is the full 86400-second window. With a start 10 hours
     * ago it is 86400 − 36000 = 50400.
     */
    private val remainSeconds = MutableStateFlow(discountRemainSeconds())

    /**
     * The dialog's buy button reports DiscountPremiumClick and shows the same countdown as the
     * banner.
     */
    private val discountDialog = PremiumDialogController(
        openBuyPremiumForm = { onEvent(HomeUiEvent.DiscountPremiumClick) },
        remainSecondsFlow = remainSeconds.asStateFlow(),
    )

    /**
     * Every helper gets ::onEvent, so all clicks share one pending slot; helpers given
     * viewModelScope stop when this view model is cleared.
     */
    val homeScreenInfo = HomeScreenInfo(
        learningSectionInfo = HomeStateBuilder(
            viewModelScope,
            questionsProvider,
            dailyStreakRepository,
            ::onEvent,
            statistics,
            currentDateTime,
            usaStatesManager,
            leaderboardSharedPrefsStorage,
        ).state,
        rateAppSectionInfo = RateUsBannerViewModel(
            checkCanShowRateUsBannerUseCase,
            setRateUsBannerClosedUseCase,
            setRateUsShownUseCase,
            ::onEvent,
            viewModelScope,
            currentDateTime,
        ).bannerState,
        bigButtonsSectionInfo = BigButtonsInfo(AgendaSectionItems(::onEvent).items),
        commonButtonsSectionInfo = CommonButtonsSectionInfo(SettingsItemList(::onEvent).getItems()),
        additionalButtonsSectionInfo = AdditionalButtonsSectionInfo(ActionItems(::onEvent).items),
        custDevMenuBannerInfo = MainBannerHolder(remoteConfig, ::onEvent, viewModelScope).bannerState,
        // The insurance partner serves learner drivers in Great Britain only.
        veygoSectionInfo = SectionInfo(
            visible = FeatureFlags.region == Region.UnitedKingdom,
            onClick = { onEvent(HomeUiEvent.VeygoBannerClick) },
        ),
        databaseChangedDialogInfo = DatabaseChangeDialogState(databaseChangeChecker).stateFlow,
        discountDialogInfo = discountDialog.dialogModel,
        bannerDiscountInfo = BannerDiscountInfo(
            // A purchase hides the banner at once.
            visible = combine(discountVisible, selnodexRepository.premiumFlow) { visible, premium ->
                visible && !premium
            }.stateIn(viewModelScope, SharingStarted.Eagerly, discountVisible.value && !selnodexRepository.isPremium()),
            onClickBanner = { discountDialog.showDialog() },
            onDismiss = { discountVisible.value = false },
            onCloseBannerEver = ::closeDiscountBannerForever,
            remainSecondsFlow = remainSeconds.asStateFlow(),
        ),
    )

    /**
     * Init blocks run in declaration order, so this runs after homeScreenInfo is built. Only a
     * banner that is shown starts or continues the offer window.
     */
    init {
        if (discountVisible.value) {
            // The offer window starts the first time the banner is shown and is kept across
            // launches; the countdown ends the banner when it runs out.
            if (homePreferences.discountBannerTimeShowStart == 0L) {
                // The start time is stored so that later launches measure the same window.
                homePreferences.discountBannerTimeShowStart = System.currentTimeMillis()
                // Recomputed from the stored start time, which is now set.
                remainSeconds.value = discountRemainSeconds()
            }
            // The loop stops when the view model is cleared. Each tick recomputes from the wall
            // clock, so a late tick does not make the count drift.
            viewModelScope.launch {
                // discountRemainSeconds never returns less than 0, so the loop ends exactly at 0.
                while (remainSeconds.value > 0) {
                    delay(1000)
                    remainSeconds.value = discountRemainSeconds()
                }
                // Hides the banner and any open discount dialog. Later constructions see 0 seconds
                // left, so isDiscountAllowed is false.
                discountVisible.value = false
                discountDialog.hideDialog()
            }
        }
    }

    /**
     * Read-only view of the pending event. A new collector gets the current value. Setting an
     * event equal to the one still pending emits nothing, which is why the screen clears it after
     * handling.
     */
    fun events(): Flow<HomeUiEvent?> = eventState.asStateFlow()

    fun clearEvent() {
        eventState.value = null
    }

    /**
     * The single click sink for all sections and the discount dialog.
     */
    private fun onEvent(event: HomeUiEvent) {
        eventState.value = event
    }

    /**
     * The discount banner is offered to non-premium users of a discount build from the third day
     * after install, until they close it for good or its offer window has run out.
     */
    private fun isDiscountAllowed(): Boolean =
        FeatureFlags.isDiscountEnabled() &&
            !selnodexRepository.isPremium() &&
            !homePreferences.isDiscountBannerWasClosed &&
            appInfo.daysSinceInstall() >= 3 &&
            discountRemainSeconds() > 0

    /** Seconds left of the offer window; the whole window while it has not started. */
    private fun discountRemainSeconds(): Long {
        // 0 means the window has not started yet; init sets it.
        val start = homePreferences.discountBannerTimeShowStart
        if (start == 0L) return DISCOUNT_WINDOW_SECONDS
        // Whole seconds since the start; a start 30 hours ago gives 108000.
        val passed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start)
        // 86400 − 108000 is clamped to 0, which both the countdown and isDiscountAllowed treat as
        // expired.
        return (DISCOUNT_WINDOW_SECONDS - passed).coerceAtLeast(0)
    }

    /**
     * Persisting the flag makes isDiscountAllowed false on every later construction; the banner
     * also hides at once.
     */
    private fun closeDiscountBannerForever() {
        homePreferences.isDiscountBannerWasClosed = true
        discountVisible.value = false
    }

    private companion object {
        /** The discount offer lasts one day, as the third-day sale does. */
        val DISCOUNT_WINDOW_SECONDS = TimeUnit.DAYS.toSeconds(1)
    }
}
