/*
 * Describes the JSON body for registering a leaderboard user; the nickname is sent under the key
 * name, not nickname.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from stripping or renaming this serialized class.
 */
@Keep
@Serializable
data class LeaderboardRegisterUserRequest(
    @SerialName(value = "name") val nickname: String,
    @SerialName(value = "icon_id") val iconId: Int,
    @SerialName(value = "amplitude_id") val amplitudeId: String,
    @SerialName(value = "bundle_id") val bundleId: String
)
