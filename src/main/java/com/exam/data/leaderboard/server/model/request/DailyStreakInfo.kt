/*
 * Serializable daily streak record holding the streak count, date and timezone, keyed by property
 * name.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class DailyStreakInfo(
    var streak: Int,
    var date: Long,
    var timezone: String
)
