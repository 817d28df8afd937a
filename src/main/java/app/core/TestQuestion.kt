/*
 * Serializable question record with its answers and a correctness flag, under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.domain.model.TestQuestion")
data class TestQuestion(
    val id: Int,
    val answers: List<TestAnswer>,
    val isRight: Boolean
)
