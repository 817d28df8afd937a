/*
 * Decodes a reply that holds only the league list, beside the status and error fields overridden
 * from the shared leaderboard response base.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
class LeaderboardsGetLeaguesResponse(
    override val status: String,
    override val error: Error?,
    val leagues: List<League> = emptyList(),
): LeaderboardsAbstractResponse()
