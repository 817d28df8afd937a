/*
 * Unlike the other checklist factories, this one does not go through ChecklistModule: it passes
 * the server storage and a CoroutineScope straight to the use case's constructor.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new DownloadChecklistPointsUseCase; scoping, where the graph wants it, comes
 * from the provider that wraps this call.
 */
public final class ChecklistSyncFactory {
    private ChecklistSyncFactory() {
    }

    public static DownloadChecklistPointsUseCase provide(ServerChecklistStorage serverChecklistStorage,
            CoroutineScope scope) {
        return new DownloadChecklistPointsUseCase(serverChecklistStorage, scope);
    }
}
