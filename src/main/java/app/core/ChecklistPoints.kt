/*
 * Serializable holder of checklist points, encoded under an explicit serial name rather than its
 * own class path.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.checklist.domain.model.ChecklistPoints")
data class ChecklistPoints(val points: List<ChecklistPoint>)
