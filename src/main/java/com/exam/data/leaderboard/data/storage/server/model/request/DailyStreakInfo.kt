/*
 * Streak count with a date and timezone, serialized as the "daily" object of AdditionalData.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DailyStreakInfo(var streak: Int, var date: Long, var timezone: String)
