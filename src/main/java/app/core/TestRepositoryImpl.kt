/*
 * A read-through cache over TestStorage. The getters fall back to storage only while their field
 * is null, and the setters update memory before storage.
 */
package app.core

/**
 * Keeps the current mode and data in memory, so a mode object changed by a launcher (hints,
 * timer) stays the same instance, and writes both through to [TestStorage]; after a restart they
 * are read back from there.
 */
class TestRepositoryImpl(private val testStorage: TestStorage) : TestRepository {

    private var currentMode: TestMode? = null

    private var currentData: SavedTestData? = null

    /**
     * A null from storage is not cached, so each read repeats the storage call until a value
     * appears.
     */
    override val mode: TestMode?
        get() = currentMode ?: testStorage.readMode()?.also { currentMode = it }

    override val result: SavedTestData?
        get() = currentData ?: testStorage.readData()?.also { currentData = it }

    override fun setMode(mode: TestMode) {
        // Memory is set first, so if writeMode throws, the in-memory mode is already the new one.
        currentMode = mode
        testStorage.writeMode(mode)
    }

    override fun setResult(data: SavedTestData) {
        currentData = data
        testStorage.writeData(data)
    }
}
