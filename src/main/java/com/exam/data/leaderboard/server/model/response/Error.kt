/*
 * Carries a server failure's code and message; both JSON keys are required to decode.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Error(
    val code: Int,
    val message: String
)
