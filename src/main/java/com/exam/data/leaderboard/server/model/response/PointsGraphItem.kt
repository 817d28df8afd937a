/*
 * Serializable graph point pairing a points value with a timestamp read from the JSON key "date".
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PointsGraphItem(
    val points: Int,
    @SerialName("date") val timestamp: Long
)
