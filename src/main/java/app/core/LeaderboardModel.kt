package app.core

import com.exam.data.leaderboard.server.model.response.League
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/**
 * A loaded league table: its users in order, the leagues, this user, the table's rows that are this
 * user ([matchedUsers]), and the challenge's figures (-1 where the plain table has none).
 */
class LeaderboardModel(
    val leaderboard: List<LeaderboardsUserInfoResponse>,
    val leagues: List<League>,
    val user: LeaderboardsUserInfoResponse,
    val matchedUsers: List<LeaderboardsUserInfoResponse>,
    val usersCount: Int,
    val movingNextLeagueCount: Int,
    val movingPreviousLeagueCount: Int,
    val challengeEndDate: String,
)
