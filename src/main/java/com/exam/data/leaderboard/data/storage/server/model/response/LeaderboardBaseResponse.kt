package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Used when only status and the nullable error matter; any other fields in the reply are left
 * unread.
 */
@Keep
@Serializable
data class LeaderboardBaseResponse(
    override val status: String,
    override val error: Error? = null
) : LeaderboardAbstractResponse()
