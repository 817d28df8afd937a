/*
 * Serializable request body carrying a user id, bundle id and new icon id for changing a
 * leaderboard user's icon.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardsChangeUserIconRequest(
    @SerialName("id")
    val userId: Int,
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("new_icon_id")
    val newIconId: Int,
)
