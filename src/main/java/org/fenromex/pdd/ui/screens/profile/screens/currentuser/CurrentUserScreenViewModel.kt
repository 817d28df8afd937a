/*
 * Backs the current user's profile screen by holding one UserScreenState built at construction
 * from cached user fields and license status, then filled in by loadCurrentUser. loadCurrentUser
 * first waits for the leagues request and then requests the user info, passing the leagues result,
 * or null, into the ranking rows. The leagues block exists only when abTestManager.isEnabled()
 * returns true at construction, and every later update skips it when it is null. Clicks in the
 * blocks fire one-shot LiveData events for the screen to act on. A one-time hint is scheduled in
 * init and recorded in shared preferences.
 */
package org.fenromex.pdd.ui.screens.profile.screens.currentuser

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.AppTracker
import app.core.StreakRepository as DailyStreakRepository
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LeaguesBlock
import app.core.LeaguesData
import app.core.LeagueRowsFactory
import app.core.LicenseBlock
import app.core.SelnodexRepository as LicenseManager
import app.core.LoadState
import app.core.Prefs
import app.core.ProfileBlock
import app.core.ProfileState
import app.core.QuestionsProvider as QuestionsRepository
import app.core.RankingBlock
import app.core.UserScreenState
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent

class CurrentUserScreenViewModel(
    val app: Application,
    private val leaderboardsRepo: LeaderboardsRepository,
    private val licenseManager: LicenseManager,
    questionsProvider: QuestionsRepository,
    private val dailyStreakRepo: DailyStreakRepository,
    private val abTestManager: AbTestManager,
) : ViewModel() {

    /**
     * Set to true as soon as the hint is scheduled, so the hint runs at most once while this
     * preference stays set.
     */
    private val hintPrefKey = "pref_hint_shown"

    /**
     * Each trigger emits Unit once per click, not again to a recreated screen. The observing screen
     * decides what each event does.
     */
    private val leaderboardRefreshTrigger = SingleLiveEvent<Unit>()
    val leaderboardRefresh: LiveData<Unit> = leaderboardRefreshTrigger

    private val licenseRefreshTrigger = SingleLiveEvent<Unit>()
    val licenseRefresh: LiveData<Unit> = licenseRefreshTrigger

    private val questionsRefreshTrigger = SingleLiveEvent<Unit>()
    val questionsRefresh: LiveData<Unit> = questionsRefreshTrigger

    private val dailyStreakRefreshTrigger = SingleLiveEvent<Unit>()
    val dailyStreakRefresh: LiveData<Unit> = dailyStreakRefreshTrigger

    /**
     * Fired by the license block click.
     */
    private val dataRefreshTrigger = SingleLiveEvent<Unit>()
    val dataRefresh: LiveData<Unit> = dataRefreshTrigger

    /**
     * Built from whatever the user store holds at construction: a null name becomes "" and null
     * points become 0 until observeUser or a successful load replaces them; isPro is read once
     * here.
     */
    val screenState: UserScreenState = UserScreenState(
        profile = ProfileBlock(
            isLoaded = mutableStateOf(true),
            profileState = mutableStateOf(
                ProfileState(
                    title = mutableStateOf(
                        leaderboardsRepo.userStore.firstNameLive.value ?: "",
                    ),
                    subtitle = mutableStateOf(
                        leaderboardsRepo.userStore.lastNameLive.value ?: "",
                    ),
                    points = leaderboardsRepo.userStore.pointsLive.value ?: 0,
                    isPro = licenseManager.isLicensed(),
                ),
            ),
            isCurrentUser = true,
            onProfileClicked = { leaderboardRefreshTrigger.value = Unit },
            onAchievementsClicked = { licenseRefreshTrigger.value = Unit },
            onErrorsClicked = { questionsRefreshTrigger.value = Unit },
            onStreakClicked = { dailyStreakRefreshTrigger.value = Unit },
        ),
        leagues = if (abTestManager.isEnabled()) {
            // Retry reloads using the stored userId as the mode argument of loadCurrentUser.
            LeaguesBlock(
                loadState = mutableStateOf(LoadState.Loading),
                data = LeaguesData(emptyList(), emptyList()),
                onRetryClicked = { loadCurrentUser(leaderboardsRepo.userStore.userId) },
            )
        } else {
            // With no leagues block, loadCurrentUser and showLoadError skip all league updates
            // through the null check.
            null
        },
        ranking = RankingBlock(
            loadState = mutableStateOf(LoadState.Loading),
            rows = RankingBlock.emptyRows(),
            onRetryClicked = { loadCurrentUser(leaderboardsRepo.userStore.userId) },
        ),
        license = LicenseBlock(
            isVisible = mutableStateOf(true),
            isPro = licenseManager.isLicensed(),
            trainingQuestions = LicenseBlock.questions(app, questionsProvider),
            onLicenseClicked = { dataRefreshTrigger.value = Unit },
        ),
    )

    private val hintVisibleState = mutableStateOf(false)
    private val hintAnimatingState = mutableStateOf(false)
    val isHintVisible: Boolean get() = hintVisibleState.value
    val isHintAnimating: Boolean get() = hintAnimatingState.value
    /**
     * Read from preferences on each access, not cached.
     */
    private val isHintShown: Boolean
        get() = Prefs.get(app).getBoolean(hintPrefKey, false)

    private fun setHintAnimating(value: Boolean) {
        hintAnimatingState.value = value
    }

    private fun setHintVisible(value: Boolean) {
        hintVisibleState.value = value
    }

    /**
     * The preference is written before the delays, so the hint is not scheduled again even if this
     * ViewModel is cleared before it appears. The hint becomes visible after 1200 ms and starts
     * animating 400 ms later, 1600 ms after init.
     */
    init {
        if (!isHintShown && abTestManager.isEnabled()) {
            markHintShown()
            viewModelScope.launch {
                delay(1200)
                setHintVisible(true)
                AppTracker.onHintStep()
                delay(400)
                setHintAnimating(true)
            }
        }
    }

    /**
     * Each call adds another pair of observers tied to lifecycleOwner. They write into the title
     * and subtitle of whichever ProfileState is current, so name changes still reach the object
     * that a successful load installed.
     */
    fun observeUser(lifecycleOwner: LifecycleOwner) {
        leaderboardsRepo.userStore.firstNameLive.observe(lifecycleOwner) {
            screenState.profile.profileState.value.title.value = it
        }
        leaderboardsRepo.userStore.lastNameLive.observe(lifecycleOwner) {
            screenState.profile.profileState.value.subtitle.value = it
        }
    }

    /**
     * Both visible blocks go to Loading before any request starts, so a retry shows progress
     * again. The mode argument is sent as the id of the user-info request.
     */
    fun loadCurrentUser(mode: Int) = viewModelScope.launch {
        screenState.leagues?.let { leaguesBlock ->
            leaguesBlock.loadState.value = LoadState.Loading
        }
        screenState.ranking.loadState.value = LoadState.Loading

        // Wait for the leagues request to finish before loading the user stats
        var leagues: LeaderboardsGetLeaguesResponse? = null
        // Suspends until any of the four leagues callbacks resumes it; only onSuccess stores a
        // response. On any failure leagues stays null, and the user-info request still runs.
        suspendCoroutine { continuation ->
            viewModelScope.launch {
                leaderboardsRepo.loadLeagues(
                    onSuccess = {
                        leagues = it
                        continuation.resume(Unit)
                    },
                    onDisconnect = { continuation.resume(Unit) },
                    onRequestFail = { continuation.resume(Unit) },
                    onOtherError = { continuation.resume(Unit) },
                )
            }
        }

        // Read after the leagues wait, so a license change during that wait is reflected in the
        // request; ProfileState.create reads the license again on success.
        val isLicensed = licenseManager.isLicensed()
        leaderboardsRepo.loadUserInfo(
            id = mode,
            isPro = isLicensed,
            onSuccess = { userInfo ->
                screenState.profile.profileState.value = ProfileState.create(
                    app = app,
                    currentUserId = leaderboardsRepo.userStore.userId,
                    isPro = licenseManager.isLicensed(),
                    userInfo = userInfo,
                )
                screenState.profile.isLoaded.value = true

                screenState.leagues?.let { leaguesBlock ->
                    leaguesBlock.data = LeaguesData.create(
                        app = app,
                        currentUserId = leaderboardsRepo.userStore.userId,
                        userInfo = userInfo,
                    )
                    // The leagues block is marked Loaded only here, alongside the ranking block,
                    // after the user info arrives.
                    leaguesBlock.loadState.value = LoadState.Loaded
                }

                screenState.ranking.rows = LeagueRowsFactory.build(
                    app = app,
                    currentUserId = leaderboardsRepo.userStore.userId,
                    abTestEnabled = abTestManager.isEnabled(),
                    userInfo = userInfo,
                    leagues = leagues,
                    dailyStreakRepo = dailyStreakRepo,
                    abTestManager = abTestManager,
                )
                screenState.ranking.loadState.value = LoadState.Loaded
            },
            onDisconnect = { showLoadError() },
            onRequestFail = { showLoadError() },
            onOtherError = { showLoadError() },
            onUserRemoved = { showLoadError() },
        )
    }

    /**
     * Shared by all four user-info failure callbacks. It resets the rows and data to empty so no
     * stale entries show next to the Error state; the profile block keeps its last values.
     */
    private fun showLoadError() {
        screenState.leagues?.let { leaguesBlock ->
            leaguesBlock.data = LeaguesBlock.emptyData()
            leaguesBlock.loadState.value = LoadState.Error
        }

        screenState.ranking.rows = RankingBlock.emptyRows()
        screenState.ranking.loadState.value = LoadState.Error
    }

    /**
     * Animation stops first and the hint hides 100 ms later, giving the exit a short gap; hideHint
     * clears both at once.
     */
    fun hideHintAfterDelay() {
        viewModelScope.launch {
            setHintAnimating(false)
            delay(100)
            setHintVisible(false)
        }
    }

    fun hideHint() {
        setHintVisible(false)
        setHintAnimating(false)
    }

    private fun markHintShown() {
        // commit = true writes the flag synchronously before init schedules the hint, rather than
        // deferring the write.
        Prefs.get(app).edit(commit = true) {
            putBoolean(hintPrefKey, true)
        }
    }
}
