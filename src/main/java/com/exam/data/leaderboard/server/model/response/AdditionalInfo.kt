/*
 * Holds the optional statistics part of a leaderboard response, decoded by kotlinx.serialization
 * from snake_case JSON keys.
 */
package com.exam.data.leaderboard.server.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any key may be missing from the JSON: the graph becomes an empty
 * list and each count becomes null.
 */
@Serializable
@Keep
data class AdditionalInfo(
    @SerialName("points_graph")
    var pointsGraph: List<PointsGraphItem> = listOf(),
    @SerialName("daily_streak")
    var dailyStreak: Int? = null,
    @SerialName("total_points")
    var totalPoints: Int? = null,
    @SerialName("passed_tests")
    var passedTests: Int? = null,
    @SerialName("successfully_passed_tests")
    var successfullyPassedTests: Int? = null,
    @SerialName("top_position")
    var topPosition: Int? = null
)
