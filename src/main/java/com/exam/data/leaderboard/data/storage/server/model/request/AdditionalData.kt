/*
 * Optional extra fields nested in the leaderboard info request body.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdditionalData(
    @SerialName("daily")
    var dailyStreakInfo: DailyStreakInfo?,
    var language: String?,
    var email: String?,
)
