/*
 * Serializable request body naming the bundle and user whose leaderboard is fetched.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardsGetLeaderboardRequest(
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("id")
    val userId: Int,
)
