package app.core

import kotlinx.coroutines.flow.Flow

class MediaRepository(
    private val assetsStorage: ChecklistLoader,
    private val serverStorage: ChecklistServerStorage,
    private val progressStorage: QuizProgressStore
) : ChecklistRepository {

    override suspend fun saveProgress(count: Int) {
        progressStorage.setPassedPointsCount(count)
    }

    override fun getProgressFlow(): Flow<Int> = progressStorage.observePassedPoints()

    /**
     * The server copy wins whenever one exists; the bundled asset checklist is used only when the
     * server storage returns null.
     */
    override fun getSavedState(): ChecklistPoints {
        val fromServer = serverStorage.getChecklist()
        if (fromServer != null) return fromServer

        return assetsStorage.loadChecklist()
    }
}
