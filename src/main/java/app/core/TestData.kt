package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Saved data of a test that needs nothing beyond its questions: video, errors, favourites,
 * random, marathon and simulated-exam tests.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.TestData")
data class TestData(
    override val questions: List<TestQuestion>,
    override val testTime: Int,
    override val showHintCount: Int,
) : SavedTestData() {

    /** The same test with the user's answers, the time taken and the number of hints shown. */
    fun withResults(questions: List<TestQuestion>, testTime: Int, showHintCount: Int): TestData =
        copy(questions = questions, testTime = testTime, showHintCount = showHintCount)
}
