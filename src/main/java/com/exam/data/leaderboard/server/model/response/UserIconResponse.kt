/*
 * Serializable user icon entry pairing a numeric id with a url string.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class UserIconResponse(
    val id: Int,
    val url: String
)
