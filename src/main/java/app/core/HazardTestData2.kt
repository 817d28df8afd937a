/*
 * Both stored test shapes share clips and reviewAnswers. A test counts as finished exactly when
 * reviewAnswers is true, and each withResults helper returns a scored copy that has the new clips
 * and the new flag.
 */
package app.core

import kotlinx.serialization.Serializable

/**
 * A hazard test: one practice clip (HazardTestData) or an exam of several (HazardClipsTestData).
 * Once scored it is stored again with reviewAnswers set, which marks it finished.
 */
@Serializable
sealed class HazardTestData2 {
    abstract val clips: List<HazardClipData>
    abstract val reviewAnswers: Boolean

    fun isFinished(): Boolean = reviewAnswers
}

/**
 * Using copy keeps the subtype, so a practice test is still a HazardTestData after scoring.
 */
fun HazardTestData.withResults(clips: List<HazardClipData>, reviewAnswers: Boolean) =
    copy(clips = clips, reviewAnswers = reviewAnswers)

fun HazardClipsTestData.withResults(clips: List<HazardClipData>, reviewAnswers: Boolean) =
    copy(clips = clips, reviewAnswers = reviewAnswers)
