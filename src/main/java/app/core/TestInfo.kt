package app.core

/**
 * What a hazard test runs: its mode, the ids of its clips in order, and the screen it started from.
 */
data class TestInfo(
    val mode: TestMode,
    val clipIds: List<Int>,
    val screenName: String,
)
