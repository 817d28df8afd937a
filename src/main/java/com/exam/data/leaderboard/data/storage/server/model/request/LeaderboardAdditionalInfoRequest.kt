/*
 * Request body pairing a user id and bundle id with nested additional data.
 */
package com.exam.data.leaderboard.data.storage.server.model.request

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys for userId and bundleId are "id" and "bundle_id", not the property names.
 */
@Keep
@Serializable
data class LeaderboardAdditionalInfoRequest(
    @SerialName("id")
    var userId: Int,

    @SerialName("bundle_id")
    var bundleId: String,

    var data: AdditionalData
)
