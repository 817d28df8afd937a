/*
 * Request body pairing a numeric user id and bundle id with a push token.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property userId serializes under the JSON key id, not userId.
 */
@Keep
@Serializable
data class LeaderboardUpdatePushTokenRequest(
    @SerialName("id")
    val userId: Int,

    @SerialName("bundle_id")
    val bundleId: String,

    @SerialName("token")
    val token: String
)
