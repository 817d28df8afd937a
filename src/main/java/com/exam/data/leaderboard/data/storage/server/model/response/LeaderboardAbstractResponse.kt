/*
 * Base type for leaderboard server responses, each supplying a status string and a nullable Error.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
abstract class LeaderboardAbstractResponse {
    companion object {}

    abstract val status: String
    abstract val error: Error?
}
