/*
 * A decoded leaderboard reply: a list of user entries, a total user count and one separate user
 * entry, plus the shared status and error.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
class LeaderboardsGetLeaderboardResponse(
    override val status: String,
    override val error: Error?,
    val leaderboard: List<LeaderboardsUserInfoResponse> = listOf(),
    @SerialName("users_count") val usersCount: Int = -1,
    val user: LeaderboardsUserInfoResponse = LeaderboardsUserInfoResponse(place = -1)
) : LeaderboardsAbstractResponse()
