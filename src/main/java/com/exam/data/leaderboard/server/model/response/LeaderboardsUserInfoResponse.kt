/*
 * Holds one user's leaderboard profile as decoded from server JSON, with SerialName mapping keys
 * such as place_league or date_create onto Kotlin property names. Every property has a default, so
 * a reply lacking any key still decodes, with -1, empty strings, 0L or null standing for absent
 * values.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class LeaderboardsUserInfoResponse(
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
    val registrationTimestamp: Long = 0L,
    val privilege: PrivilegeInfoResponse? = null,

    @SerialName("additional_info")
    val additionalInfo: AdditionalInfo? = null
) : LeaderboardsAbstractResponse() {
    /**
     * Prints only nickname, placeInLeague, points, registrationTimestamp, privilege and the icon
     * URL as name:value lines, leaving out id, place, leagueIndex, status, error and
     * additionalInfo.
     */
    override fun toString(): String {
        // A null privilege is appended as the text null.
        return StringBuilder()
            .append("nickname")
            .append(":")
            .append(nickname)
            .append("\n")
            .append("placeInLeague")
            .append(":")
            .append(placeInLeague)
            .append("\n")
            .append("points")
            .append(":")
            .append(points)
            .append("\n")
            .append("registrationTimestamp")
            .append(":")
            .append(registrationTimestamp)
            .append("\n")
            .append("privilege")
            .append(":")
            .append(privilege)
            .append("\n")
            .append("icon")
            .append(":")
            .append(icon.url)
            .toString()
    }
}
