/*
 * Serializable league description holding a name and previous, current and next icon strings, each
 * read from its snake_case JSON key.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class League(
    val name: String,
    @SerialName("icon_previous") val iconPrevious: String,
    @SerialName("icon_current") val iconCurrent: String,
    @SerialName("icon_next") val iconNext: String
)
