/*
 * Serializable test data holding clips and a review flag, encoded under a fixed serial name
 * instead of its class name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.hazard_perception.domain.model.ClipSavedHazardTestData")
data class HazardTestData(
    override val clips: List<HazardClipData>,
    override val reviewAnswers: Boolean
) : HazardTestData2()
