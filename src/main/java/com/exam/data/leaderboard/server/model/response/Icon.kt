/*
 * An image reference made of an id, a URL and a description; every key is required when decoding.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Icon(
    val id: Int,
    val url: String,
    val description: String
)
