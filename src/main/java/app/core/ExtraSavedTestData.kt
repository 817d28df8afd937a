package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Saved data of a test over the mistakes made in one theme.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.ExtraSavedTestData")
data class ExtraSavedTestData(
    override val questions: List<TestQuestion>,
    override val testTime: Int,
    override val showHintCount: Int,
    val themeNumber: Int,
) : SavedTestData()
