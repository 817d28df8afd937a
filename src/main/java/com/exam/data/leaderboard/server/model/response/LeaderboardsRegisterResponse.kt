/*
 * Deserializes a registration reply: status, optional error, and an id that defaults to -1 if
 * missing.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardsRegisterResponse(
    override val status: String,
    override val error: Error?,
    val id: Int = -1,
): LeaderboardsAbstractResponse()
