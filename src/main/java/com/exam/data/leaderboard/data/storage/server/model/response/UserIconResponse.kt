/*
 * Serializable pair of a numeric icon id and its URL string.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UserIconResponse(
    val id: Int,
    val url: String,
)
