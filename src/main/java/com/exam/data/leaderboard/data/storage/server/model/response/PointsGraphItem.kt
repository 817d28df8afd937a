/*
 * Serializable pair of a points value and a Long time decoded from the "date" key.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PointsGraphItem(
    val points: Int,
    @SerialName("date") val timestamp: Long,
)
