/*
 * Shared shape of leaderboard responses: subclasses supply a status string and an error that may
 * be null.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
abstract class LeaderboardsAbstractResponse{
   abstract val status: String
   abstract val error: Error?
}
