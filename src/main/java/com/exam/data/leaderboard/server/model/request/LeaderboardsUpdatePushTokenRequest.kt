/*
 * Request body sending a token for a user and bundle, serialized under the keys id, bundle_id and
 * token.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardsUpdatePushTokenRequest(
    @SerialName("id") val userId: Int,
    @SerialName("bundle_id") val bundleId: String,
    @SerialName("token") val token: String,
)
