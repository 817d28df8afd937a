package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One chosen answer of a stored test question, kept by its index within the question.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.TestAnswer")
data class TestAnswer(
    val index: Int
)
