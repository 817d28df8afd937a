/*
 * Renders the older leaderboard from a LeaderboardViewState and forwards every user action to
 * caller-supplied lambdas, holding no state of its own. LeaderboardScreen lays out a height-capped
 * column whose weighted middle part switches on the state. It delegates both success variants to
 * Table, which lists the rows and adds page buttons. Paging, retry and navigation only invoke
 * lambdas, so the caller decides what each tap does.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.LeaderboardModel
import app.core.LeaderboardViewState
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import org.fenromex.pdd.R

/**
 * The older league table: the daily streak, then by [state] a spinner, the reason it is not shown
 * (with a way to solve tests), the table (a tap on a user opens their profile) or the error with a
 * retry; the premium lock for users without premium; the way back to the menu, plan and profile.
 * Pages of 100 rows are offered when the challenge holds more users than that.
 */
@Composable
fun LeaderboardScreen(
    contentHeight: Int,
    state: LeaderboardViewState,
    shadowBoxHasPremium: Boolean,
    streakDone: Boolean,
    streakCount: Int,
    paging: () -> Unit,
    backPaging: () -> Unit,
    tryAgain: () -> Unit,
    solveTests: () -> Unit,
    buyPremium: () -> Unit,
    startLearningPlan: () -> Unit,
    openMainMenu: () -> Unit,
    openLearningPlan: () -> Unit,
    openStatistic: () -> Unit,
    openProfile: () -> Unit,
    onLockClick: () -> Unit,
    openOtherUserProfile: (LeaderboardsUserInfoResponse) -> Unit,
) {
    Surface {
        // contentHeight is read as dp and only caps the height; the column can be shorter than
        // that.
        Column(Modifier.heightIn(max = contentHeight.dp).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(if (streakDone) R.string.old_streak_done else R.string.old_streak_open, streakCount))
            // The weighted inner column takes the height left by the streak line, the premium
            // button and the navigation row. Those stay on screen while the list scrolls inside
            // this column.
            Column(Modifier.weight(1f)) {
                when (state) {
                    // Idle and Refreshing both show only the spinner, so a refresh hides the
                    // previous table until a new state arrives.
                    LeaderboardViewState.Idle, LeaderboardViewState.Refreshing -> CircularProgressIndicator()
                    is LeaderboardViewState.Stale, LeaderboardViewState.Empty -> {
                        // Stale is matched by type and Empty by equality. They differ only in the
                        // message, and both offer solving tests and starting the plan.
                        Text(stringResource(if (state == LeaderboardViewState.Empty) R.string.old_leaderboard_empty else R.string.old_leaderboard_stale))
                        Button(onClick = solveTests) { Text(stringResource(R.string.old_solve_tests)) }
                        TextButton(onClick = startLearningPlan) { Text(stringResource(R.string.old_start_plan)) }
                    }
                    is LeaderboardViewState.Success -> Table(state.model, paging, backPaging, openOtherUserProfile)
                    is LeaderboardViewState.SuccessWithLeagues -> Table(state.model, paging, backPaging, openOtherUserProfile)
                    is LeaderboardViewState.Error -> {
                        Text(stringResource(R.string.old_leaderboard_error))
                        Button(onClick = tryAgain) { Text(stringResource(R.string.old_try_again)) }
                    }
                }
            }
            // The lock button depends only on premium, so it appears under every state, including
            // the spinner and the error.
            if (!shadowBoxHasPremium) {
                TextButton(onClick = onLockClick) { Text(stringResource(R.string.old_get_premium)) }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = openMainMenu) { Text(stringResource(R.string.old_menu)) }
                TextButton(onClick = openLearningPlan) { Text(stringResource(R.string.old_plan)) }
                TextButton(onClick = openProfile) { Text(stringResource(R.string.old_profile)) }
            }
        }
    }
}

/**
 * Called inside the weighted column, so the end-date line sits above a LazyColumn that fills and
 * scrolls the remaining space.
 */
@Composable
private fun Table(
    model: LeaderboardModel,
    paging: () -> Unit,
    backPaging: () -> Unit,
    openOtherUserProfile: (LeaderboardsUserInfoResponse) -> Unit,
) {
    Text(stringResource(R.string.old_challenge_ends, model.challengeEndDate))
    LazyColumn {
        items(model.leaderboard) { user ->
            val own = user in model.matchedUsers
            Row(
                Modifier.fillMaxWidth()
                    .then(if (own) Modifier.background(MaterialTheme.colors.secondary.copy(alpha = 0.2f)) else Modifier)
                    .clickable { openOtherUserProfile(user) }
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The place comes from placeInLeague, not from the row's index in this list.
                Text("${user.placeInLeague}. ${user.nickname}")
                Text(stringResource(R.string.old_points_value, user.points))
            }
        }
        // Page buttons appear only when usersCount exceeds 100: with 100 users none show, with 101
        // both show. Both buttons appear on every page, and which page loads is left to the
        // callbacks.
        if (model.usersCount > 100) {
            item {
                Row {
                    TextButton(onClick = backPaging) { Text(stringResource(R.string.old_previous_page)) }
                    TextButton(onClick = paging) { Text(stringResource(R.string.old_next_page)) }
                }
            }
        }
    }
}
