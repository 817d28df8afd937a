/*
 * Decodes a reply listing icons; when the icons key is absent, the default gives an empty list
 * instead of failing to decode.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
class LeaderboardsIconListResponse(
    override val status: String,
    override val error: Error?,
    val icons: List<Icon> = emptyList()
) : LeaderboardsAbstractResponse()
