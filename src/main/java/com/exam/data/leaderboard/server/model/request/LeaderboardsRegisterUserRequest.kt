/*
 * Request body for registering a leaderboard user, serialized with snake_case keys such as
 * "icon_id" and "bundle_id".
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every value must be supplied.
 */
@Serializable
@Keep
data class LeaderboardsRegisterUserRequest(
    @SerialName("name") val nickname: String,
    @SerialName("icon_id") val iconId: Int,
    @SerialName("amplitude_id") val amplitudeId: String,
    @SerialName("bundle_id") val bundleId: String,
)
