/*
 * Decodes the leaderboard reply: ranked users, the current user, the league list and how many
 * users move up or down a league.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the JSON takes its default, either an empty list or -1 for counts, end date
 * and the user's place; status has no default, so it must be present.
 */
@Serializable
@Keep
class LeaderboardsGetLeaderboardWithLeaguesResponse(
    override val status: String,
    override val error: Error?,
    val leaderboard: List<LeaderboardsUserInfoResponse> = emptyList(),
    @SerialName("users_count")
    val usersCount: Int = -1,
    val user: LeaderboardsUserInfoResponse = LeaderboardsUserInfoResponse(place = -1),
    val leagues: List<League> = emptyList(),
    @SerialName("count_user_moving_up_league")
    val movingNextLeagueCount: Int = -1,
    @SerialName("count_user_moving_down_league")
    val movingPreviousLeagueCount: Int = -1,
    @SerialName("end_date_challenge")
    val challengeEndDate: Int = -1,
): LeaderboardsAbstractResponse()
