package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import app.core.DateUtils2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.LocalDateTime

/**
 * The timezone default is computed as each instance is built, from the current local time rather
 * than from timestamp.
 */
@Serializable
@Keep
data class LeaderboardPointInfo(
    /**
     * 리더보드로 부터 획득한 point
     */
    @SerialName("point")
    val points: Int,

    /**
     * 획득할 당시 timestamp
     */
    @SerialName("date")
    val timestamp: Long,

    /**
     * 해당 point 획득 타입에 대해서 추가 정보
     */
    @SerialName("type")
    val type: String = "",

    @SerialName("timezone")
    val timezone: String = DateUtils2.getUtcOffsetLabel(LocalDateTime.now())
) {
}
