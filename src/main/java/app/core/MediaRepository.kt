/*
 * Implements ChecklistRepository by handing progress reads and writes to the QuizProgressStore.
 * The checklist comes from server storage when that returns one, and from the bundled assets
 * otherwise.
 */
package app.core

import kotlinx.coroutines.flow.Flow

class MediaRepository(
    private val assetsStorage: AssetsChecklistStorage,
    private val serverStorage: ServerChecklistStorage,
    private val progressStorage: QuizProgressStore
) : ChecklistRepository {

    override suspend fun setProgress(count: Int) {
        progressStorage.setPassedPointsCount(count)
    }

    override fun getProgress(): Flow<Int> = progressStorage.observePassedPoints()

    override fun getChecklist(): ChecklistPoints {
        val fromServer = serverStorage.getChecklist()
        if (fromServer != null) return fromServer

        return assetsStorage.loadChecklist()
    }
}
