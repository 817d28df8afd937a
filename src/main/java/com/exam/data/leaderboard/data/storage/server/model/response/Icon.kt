/*
 * Serializable icon record from the leaderboard server, kept by @Keep against code shrinking.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Icon(
    val id: Int,
    val url: String,
    val description: String,
) {
    companion object
}
