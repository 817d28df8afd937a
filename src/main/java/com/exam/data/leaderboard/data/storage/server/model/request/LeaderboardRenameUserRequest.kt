/*
 * Describes the JSON body for renaming a leaderboard user: the numeric id and the bundle id pick
 * the user, and new_name carries the replacement.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LeaderboardRenameUserRequest(
    @SerialName(value = "id") val userId: Int,
    @SerialName(value = "bundle_id") val bundleId: String,
    @SerialName(value = "new_name") val newName: String
)
