/*
 * Serializable flag for whether a privilege is active, with its end time read from "date_end".
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PrivilegeInfoResponse(
    @SerialName("date_end") val endTimestamp: Long,
    val active: Boolean
)
