/*
 * Request body with the same two fields and keys as the leaderboard request, used to fetch
 * leagues.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userId is sent under the key id.
 */
@Keep
@Serializable
data class LeaderboardsGetLeaguesRequest(
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("id")
    val userId: Int,
)
