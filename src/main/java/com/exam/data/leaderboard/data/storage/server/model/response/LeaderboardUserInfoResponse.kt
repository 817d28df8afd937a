/*
 * Holds one leaderboard user's server reply, decoded by kotlinx.serialization, where @SerialName
 * maps JSON keys and defaults fill absent fields.
 */
package com.exam.data.leaderboard.data.storage.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent numbers default to -1 and the timestamp to 0; an explicit JSON null for place decodes to
 * null, not -1.
 */
@Serializable
@Keep
data class LeaderboardUserInfoResponse(
    override val status: String = "",
    override val error: Error? = null,

    val id: Int = -1,
    val place: Int? = -1,

    @SerialName("place_league")
    val placeInLeague: Int = -1,
    val points: Int = -1,

    @SerialName("name")
    val nickname: String = "",

    @SerialName("league")
    val leagueIndex: Int = -1,

    val icon: UserIconResponse = UserIconResponse(-1, ""),

    @SerialName("date_create")
    val registrationTimestamp: Long = 0,

    val privilege: PrivilegeInfoResponse? = null,

    @SerialName("additional_info")
    val additionalInfo: AdditionalInfo? = null
) : LeaderboardAbstractResponse() {
    /**
     * Prints one labelled field per line, leaving out id, place, leagueIndex, status, error and
     * additionalInfo.
     */
    override fun toString(): String {
        return "nickname:$nickname\nplaceInLeague:$placeInLeague\npoints:$points\nregistrationTimestamp:$registrationTimestamp\nprivilege:${privilege}\nicon:${icon.url}"
    }
}
