package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal exam state
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.InternalExamSavedTestData")
data class InternalExamSavedTestData(
    override val questions: List<app.core.TestQuestion>,
    override var testTime: Int,
    override var showHintCount: Int,
    val questionCount: Int,
    val errorsCount: Int,
    val showHints: Boolean,
    val shuffleAnswers: Boolean,
    val testTimeMinutes: Int?
) : SavedTestData()
