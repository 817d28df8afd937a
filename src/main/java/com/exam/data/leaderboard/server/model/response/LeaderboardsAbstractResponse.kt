package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
abstract class LeaderboardsAbstractResponse{
   abstract val status: String
   /**
    * Non-null here, so subclasses must always supply an Error, even on success.
    */
   abstract val error: Error
}
