/*
 * Serializable request body that sends a bundle id under the "bundle_id" key when asking for the
 * leaderboard icon list.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardIconListRequest(
    @SerialName("bundle_id")
    val bundleId: String
) {
}
