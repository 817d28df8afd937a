package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Saved data of an internal exam: its questions and the settings it was set up with, so the
 * result screen can judge it by the allowed errors and start it again with the same settings.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.SavedTestLimit")
data class SavedTestLimit(
    override val questions: List<TestQuestion>,
    override val testTime: Int,
    override val showHintCount: Int,
    val questionCount: Int,
    val errorsCount: Int,
    val showHints: Boolean,
    val shuffleAnswers: Boolean,
    val testTimeMinutes: Int?,
) : SavedTestData()
