/*
 * Top-level leaderboard request body, serialized with the keys id, bundle_id and data, where data
 * nests an AdditionalData object.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardAdditionalInfoRequest(
    @SerialName("id") var userId: Int,
    @SerialName("bundle_id") var bundleId: String,
    @SerialName("data") var data: AdditionalData,
)
