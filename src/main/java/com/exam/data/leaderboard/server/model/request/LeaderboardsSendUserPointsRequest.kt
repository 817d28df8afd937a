/*
 * Request body holding a user id, a bundle id and a list of point entries, serialized under the
 * keys id, bundle_id and points.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardsSendUserPointsRequest(
    @SerialName("id") val userId: Int,
    @SerialName("bundle_id") val bundleId: String,
    @SerialName("points") val pointsData: List<LeaderboardsPointInfo>,
)
