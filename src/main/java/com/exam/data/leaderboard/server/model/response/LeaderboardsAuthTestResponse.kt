/*
 * Decoded reply carrying a boolean result and request-signing fields, such as nonce, body hash and
 * sign, next to the shared status and error.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every non-null key must be present when decoding; bodyMd5 is read
 * from the body_md5 key.
 */
@Keep
@Serializable
class LeaderboardsAuthTestResponse(
    override val status: String,
    override val error: Error?,
    val result: Boolean,
    val authorization: String,
    val date: String,
    val url: String,
    val body: String,
    val method: String,
    @SerialName("body_md5") val bodyMd5: String,
    val nonce: String,
    val data: String,
    val sign: String
) : LeaderboardsAbstractResponse()
