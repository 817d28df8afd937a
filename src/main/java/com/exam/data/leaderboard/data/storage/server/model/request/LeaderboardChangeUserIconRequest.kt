/*
 * Serializable request body asking the server to change a user's leaderboard icon.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardChangeUserIconRequest(
    @SerialName("id")
    val userId: Int,
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("new_icon_id")
    val newIconId: Int
) {
}
