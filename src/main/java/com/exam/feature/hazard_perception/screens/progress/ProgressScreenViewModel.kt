/*
 * Summarises hazard progress, where a clip counts as attempted only when its score is above zero.
 */
package com.exam.feature.hazard_perception.screens.progress

import androidx.lifecycle.ViewModel
import app.core.ClipsProvider
import app.core.HazardProgress
import app.core.ProgressSummary

class ProgressScreenViewModel(
    private val clipsProvider: ClipsProvider,
    private val hazardProgress: HazardProgress,
) : ViewModel() {
    /**
     * Example: scores 3, 0, 5 and 0 over four clips give 2 of 4 attempts and 8 of 20 points.
     */
    fun computeProgress() = ProgressSummary(
        attempts = hazardProgress.progress().values.count {
            it.value > 0
        },
        maxAttempts = clipsProvider.clips().size,
        totalScore = hazardProgress.progress().values.sumOf { it.value },
        maxScore = clipsProvider.clips().size * 5,
    )
}
