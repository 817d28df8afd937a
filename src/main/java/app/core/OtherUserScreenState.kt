package app.core

import androidx.compose.runtime.MutableState

/**
 * Another user's profile: [state] is the whole screen's (Error when the server refuses the user),
 * [blocks] its parts, [onRetryClicked] the retry of the error view.
 */
class OtherUserScreenState(
    val state: MutableState<LoadState>,
    val blocks: ProfileBlocks,
    val onRetryClicked: () -> Unit,
)

/** The parts of a profile screen, top to bottom. */
class ProfileBlocks(
    val header: ProfileHeaderState,
    val statistics: StatisticsState,
    val challenge: ChallengeState,
    val premium: PremiumState,
)
