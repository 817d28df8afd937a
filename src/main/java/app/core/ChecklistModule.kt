/*
 * Builds the checklist storages and the quiz progress store from a Context, then joins the three
 * into a MediaRepository returned as a ChecklistRepository, so callers build the storages first
 * and pass them into createChecklistRepository.
 */
package app.core

import android.content.Context

object ChecklistModule {
    
    fun createAssetsChecklistStorage(ctx: Context): AssetsChecklistStorage {
        return AssetsChecklistStorage(ctx)
    }
    
    fun createServerChecklistStorage(ctx: Context): ServerChecklistStorage {
        return ServerChecklistStorage(ctx)
    }
    
    fun createProgressStorage(ctx: Context): QuizProgressStore {
        return QuizProgressStore(ctx)
    }
    
    fun createChecklistRepository(
        assetsChecklistStorage: AssetsChecklistStorage,
        serverChecklistStorage: ServerChecklistStorage,
        progressStorage: QuizProgressStore
    ): ChecklistRepository {
        return MediaRepository(assetsChecklistStorage, serverChecklistStorage, progressStorage)
    }
}
