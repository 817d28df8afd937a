/*
 * Serializable answer holding one question number, stored under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.domain.model.TestQuestionAnswer")
data class TestQuestionAnswer(
    val number: Int
) {
    companion object
}
