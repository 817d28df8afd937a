/*
 * Serializable saved quiz test; its SerialName is used as the type name when encoded as
 * SavedTestData.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.domain.model.QuizSavedTestData")
data class QuizSavedTestData(
    override val questions: List<TestQuestion>,
    override var testTime: Int,
    override var showHintCount: Int,
    val botRightAnswersCount: Int,
    val online: Boolean,
) : SavedTestData()
