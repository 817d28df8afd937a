/*
 * Describes the JSON body for sending a leaderboard user's points; pointsData is serialized as the
 * points array, so LeaderboardPointInfo needs its own serializer.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardSendUserPointsRequest(
    @SerialName(value = "id") val userId: Int,
    @SerialName(value = "bundle_id") val bundleId: String,
    @SerialName(value = "points") val pointsData: List<LeaderboardPointInfo>
)
