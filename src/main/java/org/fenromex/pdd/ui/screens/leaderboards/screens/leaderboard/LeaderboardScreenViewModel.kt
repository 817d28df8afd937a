/*
 * Drives the leaderboard screen by publishing LeaderboardViewState values through a LiveData that
 * the screen observes. refreshLeaderboard first runs isLeaderboardAvailable. When that returns
 * true it posts Stale. Otherwise it asks AbTestManager for the mode and loads either the
 * league-based or the simple leaderboard on the IO dispatcher. Both loaders turn repository
 * callbacks into Success, SuccessWithLeagues, Empty or Error states. An empty-user reply triggers
 * register, whose success calls refreshLeaderboard again. Every state write uses postValue, so
 * writes may come from background threads and reach observers later.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.AnswerStats
import app.core.ExamRegion
import app.core.LeaderboardMode
import app.core.LeaderboardModel
import app.core.LeaderboardUserMatcher
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LeaderboardViewState
import app.core.Plurals
import app.core.RegionProvider
import app.core.StatisticsRepository as Statistics
import app.core.AppPreferencesFactory
import org.joda.time.DateTime
import org.fenromex.pdd.ExamApp
import java.util.concurrent.TimeUnit

/**
 * Holds no leaderboard data of its own; everything it learns is pushed into mutableState, while
 * the repository, A/B manager and statistics are only read or called.
 */
class LeaderboardScreenViewModel(private val app: Application,
                                 private val leaderboardsRepo: LeaderboardsRepository,
                                 private val abTestManager: AbTestManager,
                                 private val statistics: Statistics) :
    ViewModel() {

    /**
     * Starts as Idle so observers get a value before any load; only this class writes to it.
     */
    private val mutableState = MutableLiveData<LeaderboardViewState>(LeaderboardViewState.Idle)
    val state: LiveData<LeaderboardViewState> = mutableState

    /**
     * Reloads only when the last delivered state is Stale and the availability check now returns
     * false; since writes use postValue, state.value can lag a post that is still pending.
     */
    fun retryLoadIfNeeded() {
        if (state.value is LeaderboardViewState.Stale && !isLeaderboardAvailable()) {
            refreshLeaderboard(false)
        }
    }

    /**
     * showLoading adds a one-second pause after the first state is posted, keeping Idle or
     * Refreshing on screen before the request starts.
     */
    fun refreshLeaderboard(showLoading: Boolean) {
        // if stat is less then X - stale it and don't load leaderboard
        if (isLeaderboardAvailable()) {
            // Stale carries the current progress value read from statistics.
            mutableState.postValue(LeaderboardViewState.Stale(statistics.progress()))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // The A/B mode decides both the interim state (Idle or Refreshing) and which
                // repository call is made.
                when (abTestManager.leaderboardMode()) {
                    LeaderboardMode.Default -> {
                        mutableState.postValue(LeaderboardViewState.Idle)
                        if (showLoading) {
                            delay(1000)
                        }
                        loadLeaderboardWithLeagues()
                    }
                    LeaderboardMode.Simple -> {
                        mutableState.postValue(LeaderboardViewState.Refreshing)
                        if (showLoading) {
                            delay(1000)
                        }
                        loadLeaderboard()
                    }
                }
            }
        }
    }

    /**
     * Simple mode follows the same flow as the league loader, but passes no leagues and sets both
     * league move counts to -1.
     */
    private suspend fun loadLeaderboard() {
        // Results arrive through callbacks, and each outcome ends in one postValue, except
        // onUserEmpty, which hands off to register.
        leaderboardsRepo.getLeaderboard(onSuccess = {
            val sorted = it.leaderboard.sortedBy { user -> user.placeInLeague }
            val matchedUsers = it.leaderboard.filter { user -> LeaderboardUserMatcher(app).matches(user) }
            // Remaining time shown as days, hours or minutes
            val timeLeft = DateTime(DateTime.now().millis * 1000L).minus(DateTime.now().millis)
            val timeLeftText = when {
                timeLeft.millis > TimeUnit.DAYS.toMillis(1L) -> {
                    val days = (timeLeft.millis / TimeUnit.DAYS.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.days, days, days)
                }
                timeLeft.millis > TimeUnit.HOURS.toMillis(1L) -> {
                    val hours = (timeLeft.millis / TimeUnit.HOURS.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.hours, hours, hours)
                }
                timeLeft.millis > TimeUnit.MINUTES.toMillis(1L) -> {
                    val minutes = (timeLeft.millis / TimeUnit.MINUTES.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.minutes, minutes, minutes)
                }
                else -> app.resources.getQuantityString(Plurals.minutes, 1, 1)
            }
            val model = LeaderboardModel(
                sorted, emptyList(), it.user,
                matchedUsers,
                usersCount = it.usersCount,
                movingNextLeagueCount = -1,
                movingPreviousLeagueCount = -1,
                challengeEndDate = timeLeftText
            )

            val resultState = if (it.user.points == 0) {
                // A current user with zero points gets Empty instead of a model, even when the
                // list has entries.
                LeaderboardViewState.Empty
            } else {
                LeaderboardViewState.Success(model)
            }
            mutableState.postValue(resultState)
        }, onUserEmpty = {
            viewModelScope.launch(Dispatchers.IO) {
                // register runs in its own IO coroutine; on success it restarts the whole refresh,
                // so a registration leads to a second load.
                register()
            }
        }, onHttpError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        }, onNetworkError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        }, onAuthError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        })
    }
    /**
     * League mode sorts users by placeInLeague, keeps the ones LeaderboardUserMatcher accepts, and
     * formats the time left until challengeEndDate.
     */
    private suspend fun loadLeaderboardWithLeagues() {
        leaderboardsRepo.getLeaderboardWithLeagues(onSuccess = {
            val sorted = it.leaderboard.sortedBy { user -> user.placeInLeague }
            val matchedUsers = it.leaderboard.filter { user -> LeaderboardUserMatcher(app).matches(user) }
            // Remaining time until the challenge ends, shown as days, hours or minutes
            val timeLeft = DateTime(it.challengeEndDate * 1000L).minus(DateTime.now().millis)
            val timeLeftText = when {
                // challengeEndDate is multiplied by 1000 to get milliseconds. The branches use a
                // strict >, so exactly 86,400,000 ms left falls through to hours and shows 24,
                // while 90,000,000 ms (25 h) gives days = 1.
                timeLeft.millis > TimeUnit.DAYS.toMillis(1L) -> {
                    val days = (timeLeft.millis / TimeUnit.DAYS.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.days, days, days)
                }
                timeLeft.millis > TimeUnit.HOURS.toMillis(1L) -> {
                    val hours = (timeLeft.millis / TimeUnit.HOURS.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.hours, hours, hours)
                }
                timeLeft.millis > TimeUnit.MINUTES.toMillis(1L) -> {
                    // For example, 150,000 ms gives minutes = 2. Anything at or below one minute,
                    // including an end date already past, reaches the else branch and shows 1
                    // minute.
                    val minutes = (timeLeft.millis / TimeUnit.MINUTES.toMillis(1L)).toInt()
                    app.resources.getQuantityString(Plurals.minutes, minutes, minutes)
                }
                else -> app.resources.getQuantityString(Plurals.minutes, 1, 1)
            }
            val model = LeaderboardModel(
                sorted, it.leagues, it.user,
                matchedUsers,
                usersCount = it.usersCount,
                movingNextLeagueCount = it.movingNextLeagueCount,
                movingPreviousLeagueCount = it.movingPreviousLeagueCount,
                challengeEndDate = timeLeftText
            )

            val resultState = if (it.user.points == 0) {
                LeaderboardViewState.Empty
            } else {
                // Carries the league list and the next and previous move counts from the response.
                LeaderboardViewState.SuccessWithLeagues(model)
            }

            mutableState.postValue(resultState)
        }, onUserEmpty = {
            viewModelScope.launch(Dispatchers.IO) {
                register()
            }
        }, onHttpError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        }, onNetworkError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        }, onAuthError = {
            mutableState.postValue(LeaderboardViewState.Error(it))
        })
    }

    // if stat is less then X we don't want to load leaderboard or see the leaderboard
    private fun isLeaderboardAvailable(): Boolean {
        // When progress is at or above requiredProgress the result is false, so refreshLeaderboard
        // goes on to load.
        return if (statistics.progress() < LeaderboardActivity.requiredProgress()) {
            val countAllAnswers = AnswerStats.countAllAnswers(app)
            // These are per-region answer thresholds. UK_ALL uses 0, so any answer count meets it.
            // The when has no else, so a new ExamRegion value needs a branch here for the
            // expression to stay exhaustive.
            val percentFromAll =
                when (RegionProvider.currentRegion()) {
                    ExamRegion.RU -> 233
                    ExamRegion.PL -> 214
                    ExamRegion.UK_CD,
                    ExamRegion.UK_ADI,
                    ExamRegion.UK_MOTO -> 15
                    ExamRegion.UK -> 240
                    ExamRegion.IT -> 28
                    ExamRegion.FR -> 18
                    ExamRegion.UK_ALL -> 0
                }

            (countAllAnswers >= percentFromAll) || ExamApp.isUnrestricted()
        } else {
            false
        }
    }

    /**
     * Registers with the stored userId. onSuccess re-enters refreshLeaderboard(false), and every
     * failure callback, including onAlreadyRegistered, posts Error.
     */
    private suspend fun register() {
        leaderboardsRepo.register(
            AppPreferencesFactory.provide(app).userId,
            onSuccess = { refreshLeaderboard(false) },
            onAlreadyRegistered = {
                mutableState.postValue(LeaderboardViewState.Error(it))
            },
            onServerError = {
                mutableState.postValue(LeaderboardViewState.Error(it))
            },
            onUserNotFound = {
                mutableState.postValue(LeaderboardViewState.Error(it))
            },
            onHttpError = {
                mutableState.postValue(LeaderboardViewState.Error(it))
            },
            onNetworkError = {
                mutableState.postValue(LeaderboardViewState.Error(it))
            }
        )
    }

}
