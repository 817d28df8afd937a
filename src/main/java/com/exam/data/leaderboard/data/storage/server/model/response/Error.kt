/*
 * Models a server error as a code and message; both keys are required when decoding.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Error(
    val code: Int,
    val message: String,
)
