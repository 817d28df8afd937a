/*
 * Serializable saved hazard-test record holding clips and a review-answers flag. Its SerialName
 * fixes the type name written into encoded data, independent of the Kotlin class name.
 */
package app.core

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.exam.feature.hazard_perception.domain.model.ExamSavedHazardTestData")
data class HazardClipsTestData(
    override val clips: List<HazardClipData>,
    override val reviewAnswers: Boolean,
) : HazardTestData2() {
    override fun toString(): String = "ExamSavedHazardTestData(clips=$clips, reviewAnswers=$reviewAnswers)"
}
