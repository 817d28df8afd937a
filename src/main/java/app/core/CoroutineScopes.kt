/*
 * Each call returns a new, independent scope on the given dispatcher.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Scopes for work that must outlive the screen that starts it (no lifecycle cancels them).
 */
object CoroutineScopes {
    /**
     * With SupervisorJob, one child's failure cancels neither its siblings nor the scope.
     */
    fun create(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
