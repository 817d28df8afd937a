/*
 * Holds the state of a screen showing another user's profile and loads it through three requests
 * run in sequence. loadOtherUser resets every block to loading, waits for the leagues list, then
 * waits for the local user's own info, and finally requests the other user's info. The success
 * handler for that last request combines all three results into the header, statistics and
 * challenge blocks. Results from the first two steps reach it through Ref.ObjectRef holders filled
 * by the suspending jobs. The blocks report back through the loaded and error LiveData events,
 * whose setters are wired into the content state as callbacks.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import app.core.StreakRepository as DailyStreakRepository
import app.core.AbTestManager
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.SelnodexRepository as LicenseManager
import app.core.QuestionsProvider as QuestionsRepository
import app.core.OtherUserScreenState
import app.core.ProfileHeaderUser
import app.core.ProfileHeaderState
import app.core.ProfileBlocks
import app.core.PremiumState
import app.core.ChallengeState
import app.core.Statistics
import app.core.LoadState
import app.core.StatisticsState

class OtherUserScreenViewModel(
    internal val app: Application,
    internal val licenseManager: LicenseManager,
    internal val leaderboardsRepo: LeaderboardsRepository,
    questionsProvider: QuestionsRepository,
    internal val dailyStreakRepo: DailyStreakRepository,
    internal val abTestManager: AbTestManager,
) : ViewModel() {

    /**
     * Set to Unit by the statistics, challenge and screen-level callbacks in content; observers
     * learn that something loaded, not which block.
     */
    private val _loadedEvent = MutableLiveData<Unit>()
    val loadedLive: LiveData<Unit> = _loadedEvent

    /**
     * Set only by the premium block's callback below.
     */
    private val _errorEvent = MutableLiveData<Unit>()
    val errorLive: LiveData<Unit> = _errorEvent

    /**
     * Starting state: every load state is Loading, the header is not loaded and has an empty user
     * (two empty strings, 0L, false), statistics are empty, challenge items are the defaults, and
     * premium items are built at construction. The premium flag is read once, here.
     */
    val content = OtherUserScreenState(
        mutableStateOf(LoadState.Loading),
        ProfileBlocks(
            ProfileHeaderState(
                mutableStateOf(false),
                mutableStateOf(
                    ProfileHeaderUser(
                        mutableStateOf(""),
                        mutableStateOf(""),
                        0L,
                        false,
                    )
                ),
                false,
                null,
                null,
                null,
                null,
            ),
            StatisticsState(
                mutableStateOf(LoadState.Loading),
                Statistics(emptyList(), emptyList()),
                { _loadedEvent.value = Unit },
            ),
            ChallengeState(
                mutableStateOf(LoadState.Loading),
                ChallengeState.defaultItems(),
                { _loadedEvent.value = Unit },
            ),
            PremiumState(
                mutableStateOf(true),
                licenseManager.isPremium(),
                PremiumState.createItems(app, questionsProvider),
                { _errorEvent.value = Unit },
            ),
        ),
        { _loadedEvent.value = Unit },
    )

    fun loadOtherUser(userId: Int): Job = viewModelScope.launch {
        // Resetting every state first means a repeated call for another id shows loading again
        // rather than the previous user's data.
        content.state.value = LoadState.Loading
        content.blocks.header.isLoaded.value = false
        content.blocks.statistics!!.state.value = LoadState.Loading
        content.blocks.challenge.state.value = LoadState.Loading


        // Filled by the leagues callback. If an error handler fires instead, it stays null and is
        // later passed as null into ChallengeItems.create.
        val leagues = Ref.ObjectRef<LeaderboardsGetLeaguesResponse>()
        // Suspends until a leagues callback resumes it, so the user-info request below starts only
        // after the leagues request has finished.
        LoadLeaguesJob.run(model = this@OtherUserScreenViewModel, leagues = leagues)

        val userInfo = Ref.ObjectRef<LeaderboardsUserInfoResponse>()
        // Loads the local user's own info. A null result here later makes the success handler mark
        // statistics as failed instead of building the comparison.
        LoadUserInfoJob.run(model = this@OtherUserScreenViewModel, userInfo = userInfo)

        // Unlike the two jobs above, no continuation waits here. On success the handler fills
        // header, statistics and challenge; each of the four other handlers sets the whole screen
        // to Error.
        leaderboardsRepo.loadUserInfo(
                userId,
                licenseManager.isPremium(),
                UserInfoSuccessHandler(
                    model = this@OtherUserScreenViewModel,
                    userInfo = userInfo,
                    leagues = leagues,
                ),
                ShowErrorOnRetry(model = this@OtherUserScreenViewModel),
                ShowErrorOnFail(model = this@OtherUserScreenViewModel),
                ShowErrorOnTimeout(model = this@OtherUserScreenViewModel),
                ShowErrorOnCancel(model = this@OtherUserScreenViewModel),
        )
    }
}
