package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The icons field may be missing. In that case it decodes to an empty list, so callers never see
 * null.
 */
@Keep
@Serializable
data class LeaderboardIconListResponse(
    override val status: String,
    override val error: Error? = null,
    val icons: List<Icon> = emptyList()
) : LeaderboardAbstractResponse()
