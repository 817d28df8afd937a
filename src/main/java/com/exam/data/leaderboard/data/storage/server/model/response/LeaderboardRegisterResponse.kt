package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The reply to a registration: id is the leaderboard id the server gave this install, -1 when
 * the reply carries none.
 */
@Keep
@Serializable
data class LeaderboardRegisterResponse(
    override val status: String,
    override val error: Error? = null,
    val id: Int = -1,
) : LeaderboardAbstractResponse()
