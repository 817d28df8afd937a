/*
 * Request body identifying a user by numeric id and bundle id, serialized under the keys id and
 * bundle_id.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardUserInfoRequest(
    @SerialName("id")
    val userId: Int,

    @SerialName("bundle_id")
    val bundleId: String
)
