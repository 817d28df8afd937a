/*
 * Holds the current test's mode and saved data, shared between launcher, test screen and result
 * screen.
 */
package app.core

/**
 * The test being run: its mode and its data. A launcher sets both before it opens the test
 * screen; the test screen writes the answers back into the data when the test ends, and the
 * result screen reads them from here.
 */
interface TestRepository {
    /** Null until the first test was launched. */
    val mode: TestMode?

    /** Null until the first test was launched. */
    val result: SavedTestData?

    fun setMode(mode: TestMode)

    /**
     * Each call replaces the test's earlier data.
     */
    fun setResult(data: SavedTestData)
}
