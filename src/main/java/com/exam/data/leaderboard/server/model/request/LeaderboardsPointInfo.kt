/*
 * Request body reporting one point entry, whose fields serialize under the "point" and "date"
 * keys.
 */
package com.exam.data.leaderboard.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.LocalDateTime
import app.core.DateUtils2

/**
 * Omitted arguments take defaults: type becomes empty, and timezone is a DateUtils2 label computed
 * from LocalDateTime.now() at each construction.
 */
@Serializable
@Keep
data class LeaderboardsPointInfo(
    @SerialName("point") val points: Int,
    @SerialName("date") val timestamp: Long,
    val type: String = "",
    val timezone: String = DateUtils2.getUtcOffsetLabel(LocalDateTime.now()),
)
