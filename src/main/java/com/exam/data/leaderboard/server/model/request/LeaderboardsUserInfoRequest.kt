/*
 * Request body naming only a user and bundle, serialized under the keys id and bundle_id.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardsUserInfoRequest(
    @SerialName("id") val userId: Int,
    @SerialName("bundle_id") val bundleId: String,
)
