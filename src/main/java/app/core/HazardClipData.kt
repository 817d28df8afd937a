package app.core

import kotlinx.serialization.Serializable

/**
 * One clip of a hazard test: the clip id, the user's taps and the clip's score (0-5).
 */
@Serializable
data class HazardClipData(
    val clipNumber: Int,
    val taps: List<UserTap>,
    val points: Int,
)
