/*
 * Saved express test state: the shared SavedTestData fields plus an optional knowledge level,
 * which may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.domain.model.ExpressSavedTestData")
data class ExpressSavedTestData(
    override val questions: List<TestQuestion>,
    override val testTime: Int,
    override val showHintCount: Int,
    val expressStatus: KnowledgeLevel?
) : SavedTestData()
