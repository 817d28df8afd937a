/*
 * Request body renaming an existing user, who is identified by numeric id and bundle id.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property names differ from the wire keys "id" and "new_name".
 */
@Serializable
@Keep
data class LeaderboardsRenameUserRequest(
    @SerialName("id") val userId: Int,
    @SerialName("bundle_id") val bundleId: String,
    @SerialName("new_name") val newName: String,
)
