/*
 * Renders another user's profile from a state holder whose Compose states drive recomposition. The
 * screen-level state comes first: on Error only the message and its retry show and no block is
 * composed. Otherwise each block picks its own look: ProfileBlockRows maps a block's LoadState to
 * a spinner, its rows or a retry, and ProfileRow lays out one title and value across the width.
 * Callbacks held in the state go straight to the buttons, so retries and purchases run in whatever
 * code built that state.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import org.fenromex.pdd.R

/**
 * Another user's profile: the whole screen's error (with retry) when the server refused the user,
 * else the header, statistics and challenge blocks as they load, and the premium offer.
 */
@Composable
fun OtherUserScreen(uiState: OtherUserScreenState, onBack: () -> Unit) {
    Surface(Modifier.fillMaxSize()) {
        // The column scrolls, so a long statistics list stays reachable; the 12 dp gap goes
        // between every child, the back button included.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = onBack) { Text(stringResource(R.string.old_back)) }
            // Reading value here subscribes this composable to the screen state, so a switch to
            // Error recomposes into the error view.
            if (uiState.state.value == LoadState.Error) {
                Text(stringResource(R.string.old_profile_load_error), style = MaterialTheme.typography.h6)
                Button(onClick = uiState.onRetryClicked) { Text(stringResource(R.string.old_try_again)) }
                // Returns from the Column's content lambda only, so none of the blocks below are
                // composed while the whole profile is in error.
                return@Column
            }
            val blocks = uiState.blocks
            // The header has no error view of its own: until it is loaded it stays a spinner.
            if (blocks.header.isLoaded.value) {
                Text(blocks.header.user.value.nickname.value, style = MaterialTheme.typography.h5)
            } else {
                CircularProgressIndicator()
            }
            ProfileBlockRows(blocks.statistics.state.value, blocks.statistics.onRetryClicked) {
                // Hidden items are dropped before rows are built, so a block whose items are all
                // hidden shows nothing once loaded.
                blocks.statistics.data.items.map { it.value }.filterNot { it.isHidden }.forEach { ProfileRow(it.title, it.value) }
            }
            ProfileBlockRows(blocks.challenge.state.value, blocks.challenge.onRetryClicked) {
                val challenge = blocks.challenge.items
                // A user without a league gets no league row; the streak row shows whenever the
                // block is loaded.
                challenge.leagueName?.let { ProfileRow(stringResource(R.string.old_profile_league), it) }
                ProfileRow(stringResource(R.string.old_profile_streak), challenge.streak.toString())
            }
            // The offer needs both the visibility flag and a user who is not premium; either one
            // alone hides the text and the button.
            if (blocks.premium.isVisible.value && !blocks.premium.isPremium) {
                blocks.premium.items.forEach { Text(it) }
                Button(onClick = blocks.premium.onBuyClicked) { Text(stringResource(R.string.old_get_premium)) }
            }
        }
    }
}

/** One block of a profile: a spinner while loading, its rows once loaded, a retry on error. */
@Composable
internal fun ProfileBlockRows(state: LoadState, onRetry: () -> Unit, rows: @Composable () -> Unit) {
    when (state) {
        // The rows lambda is composed only in the Loaded branch, so its reads of block data happen
        // only after loading.
        LoadState.Loading -> CircularProgressIndicator()
        LoadState.Loaded -> rows()
        LoadState.Error -> TextButton(onClick = onRetry) { Text(stringResource(R.string.old_try_again)) }
    }
}

@Composable
internal fun ProfileRow(title: String, value: String) {
    // SpaceBetween puts the title at the start and the value at the end of the full-width row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(title)
        Text(value)
    }
}
