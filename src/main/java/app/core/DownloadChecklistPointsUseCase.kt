/*
 * Starts the download on the IO dispatcher of the given scope and returns at once, with no result
 * for the caller.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refreshes the server copy of the checklist points in the app scope, so the download outlives the
 * screen that started it. A failed download keeps the last copy (or the bundled asset points).
 */
class DownloadChecklistPointsUseCase(
    private val serverChecklistStorage: ServerChecklistStorage,
    private val scope: CoroutineScope,
) {
    fun execute() {
        scope.launch(Dispatchers.IO) {
            // runCatching absorbs any failure, so an error never reaches the scope's exception
            // handler or cancels the scope.
            runCatching { serverChecklistStorage.download() }
        }
    }
}
