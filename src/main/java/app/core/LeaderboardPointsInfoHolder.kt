/*
 * Serializable wrapper for a list of leaderboard points. The fixed SerialName keeps the encoded
 * type name independent of this class's package.
 */
package app.core

import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardPointInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.leaderboard.data.storage.sharedprefs.model.LeaderboardPointsInfoHolder")
data class LeaderboardPointsInfoHolder(
    val points: List<LeaderboardPointInfo>
)
