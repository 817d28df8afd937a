/*
 * Draws the older profile screen as one scrolling column from the UserScreenState and the flags
 * the caller passes in. It keeps no state of its own beyond the scroll position. Every tap goes
 * straight out through a callback parameter or a lambda held in the state, so the composable
 * itself changes nothing. It reads the MutableState values (header fields, load states, license
 * visibility) during composition, so the screen recomposes when any of them changes.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/**
 * The user's own profile (older generation). The parameters keep the names its screen passes them
 * under: [isInBuyingMode] is whether the user holds premium, [forStreaking] whether today's streak
 * is done and [isPremium] the streak's length, [forCurrentTestData]/[forExamData] whether the
 * settings hint is shown/animating, [startStopwatch]/[resetStopwatch] the hint's tap and close.
 * The header shows the nickname and points; the ranking rows (with a retry on error), the leagues
 * while that test runs, the offers and the license block follow; the bottom row leads to the menu,
 * plan and league table.
 */
@Composable
fun ProfileScreen(
    state: UserScreenState,
    scale: Float,
    isInBuyingMode: Boolean,
    forStreaking: Boolean,
    isPremium: Int,
    forCurrentTestData: Boolean,
    forExamData: Boolean,
    abVariant: AbTestGroup?,
    startStopwatch: () -> Unit,
    resetStopwatch: () -> Unit,
    onSettings: () -> Unit,
    onBuyIt: () -> Unit,
    onMpp: () -> Unit,
    onMainMenu: () -> Unit,
    onLearningPlan: () -> Unit,
    onLeaderboards: () -> Unit,
) {
    val profile = state.profile
    // profileState is read through .value, so a new header object placed in that state recomposes
    // the whole column.
    val header = profile.profileState.value
    Surface(Modifier.fillMaxSize()) {
        // Only the outer padding follows scale: at scale 1.5 it is (16 × 1.5).dp = 24.dp. The 8.dp
        // gap between items stays fixed.
        Column(Modifier.verticalScroll(rememberScrollState()).padding((16 * scale).dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(header.title.value, style = MaterialTheme.typography.h5)
                TextButton(onClick = onSettings) { Text(stringResource(R.string.old_settings)) }
            }
            // Either source shows the badge, so a header with isPro false still shows it when
            // isInBuyingMode is true.
            if (header.isPro || isInBuyingMode) Text(stringResource(R.string.old_premium_badge))
            if (forCurrentTestData) {
                // Tapping anywhere on the row runs startStopwatch, while the close button inside
                // the row runs resetStopwatch instead.
                Row(Modifier.fillMaxWidth().clickable(onClick = startStopwatch), horizontalArrangement = Arrangement.SpaceBetween) {
                    // forExamData only switches the text colour: secondary when true, onSurface
                    // otherwise.
                    Text(stringResource(R.string.old_profile_hint), color = if (forExamData) MaterialTheme.colors.secondary else MaterialTheme.colors.onSurface)
                    TextButton(onClick = resetStopwatch) { Text(stringResource(R.string.close)) }
                }
            }
            // isPremium is the format argument of both strings, whichever one forStreaking picks.
            Text(stringResource(if (forStreaking) R.string.old_streak_done else R.string.old_streak_open, isPremium))
            // ProfileBlockRows receives the ranking's load state and its retry lambda, and the
            // trailing lambda supplies what it shows for the loaded rows.
            ProfileBlockRows(state.ranking.loadState.value, state.ranking.onRetryClicked) {
                state.ranking.rows.forEach { ProfileRow(it.title, it.value) }
            }
            // When the state has no leagues, the whole block is left out rather than shown as
            // loading.
            state.leagues?.let { leagues ->
                ProfileBlockRows(leagues.loadState.value, leagues.onRetryClicked) {
                    // Indexes are 0-based but shown from 1, so index 0 reads "1" and index 4 reads
                    // "5".
                    leagues.data.leagueIndexes.forEach { ProfileRow(stringResource(R.string.old_profile_league), (it + 1).toString()) }
                }
            }
            // The two offer buttons appear only while isInBuyingMode is false.
            if (!isInBuyingMode) {
                TextButton(onClick = profile.onProfileClicked) { Text(stringResource(R.string.old_purchase_offer)) }
                TextButton(onClick = profile.onAchievementsClicked) { Text(stringResource(R.string.old_special_offer)) }
            }
            // The license block needs its own visibility flag to be true and isInBuyingMode to be
            // false; either one alone hides it.
            if (state.license.isVisible.value && !isInBuyingMode) {
                state.license.trainingQuestions.forEach { Text(it) }
                Row {
                    Button(onClick = onBuyIt) { Text(stringResource(R.string.old_get_premium)) }
                    TextButton(onClick = state.license.onLicenseClicked) { Text(stringResource(R.string.old_more_details)) }
                }
            }
            TextButton(onClick = onMpp) { Text(stringResource(R.string.old_start_plan)) }
            TextButton(onClick = profile.onErrorsClicked) { Text(stringResource(R.string.old_rate_app)) }
            TextButton(onClick = profile.onStreakClicked) { Text(stringResource(R.string.old_more_apps)) }
            // The three navigation buttons are spread across the full width.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = onMainMenu) { Text(stringResource(R.string.old_menu)) }
                TextButton(onClick = onLearningPlan) { Text(stringResource(R.string.old_plan)) }
                TextButton(onClick = onLeaderboards) { Text(stringResource(R.string.old_league_table)) }
            }
        }
    }
}
