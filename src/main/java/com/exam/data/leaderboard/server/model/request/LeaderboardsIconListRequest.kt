/*
 * Request body for fetching the icon list, keyed only by bundle id and carrying no user id.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardsIconListRequest(
    @SerialName("bundle_id")
    val bundleId: String,
)
