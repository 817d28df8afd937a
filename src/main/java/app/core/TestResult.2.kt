package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored data is identified by this explicit serial name, not the Kotlin class name.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.SavedTestData")
sealed class TestResult {
    abstract val questions : List<SavedQuestion>
    abstract val testTime : Int
    abstract val showHintCount : Int

}
