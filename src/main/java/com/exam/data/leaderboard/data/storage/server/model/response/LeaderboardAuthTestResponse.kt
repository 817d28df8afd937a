/*
 * Deserialized authorization-test reply: besides the inherited status and nullable error, it holds
 * a boolean result and several string fields, all required when decoding.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class LeaderboardAuthTestResponse(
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
) : LeaderboardAbstractResponse() {
    companion object
}
