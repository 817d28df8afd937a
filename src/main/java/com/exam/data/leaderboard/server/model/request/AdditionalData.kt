/*
 * Extra per-user fields for a leaderboard request; the streak is written under the JSON key
 * "daily".
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdditionalData(
    @SerialName("daily") var dailyStreakInfo: DailyStreakInfo?,
    var language: String?
)
