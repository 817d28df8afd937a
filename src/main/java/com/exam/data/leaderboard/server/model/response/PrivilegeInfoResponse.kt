/*
 * Serializable privilege status: an active flag plus an end timestamp read from the JSON key
 * "date_end".
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PrivilegeInfoResponse(
    @SerialName("date_end") val endTimestamp: Long,
    val active: Boolean
)
