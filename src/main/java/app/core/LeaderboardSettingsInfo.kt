package app.core

import app.core.n38
import app.core.p38

data class LeaderboardSettingsInfo(
    val leaderboardUserId: n38<Int>,
    val onLeaderboardUserIdClick: () -> Unit
) {
    companion object {
        /**
         * Default uses 0 as the user id and a no-op click.
         */
        val DEFAULT = LeaderboardSettingsInfo(
            leaderboardUserId = p38.a(0),
            onLeaderboardUserIdClick = { }
        )
    }
}
