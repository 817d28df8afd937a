/*
 * Bundles the leaderboard user id, as a read-only StateFlow, with its click handler. DEFAULT gives
 * id 0 and a handler that does nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class LeaderboardSettingsInfo(
    val leaderboardUserId: StateFlow<Int>,
    val onLeaderboardUserIdClick: () -> Unit
) {
    companion object {
        /**
         * A single shared instance, so every user of DEFAULT sees the same flow.
         */
        val DEFAULT = LeaderboardSettingsInfo(
            leaderboardUserId = MutableStateFlow(0),
            onLeaderboardUserIdClick = { }
        )
    }
}
