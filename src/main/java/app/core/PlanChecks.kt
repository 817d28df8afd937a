/*
 * Blocking wrappers that take the first value of the plan repository's flows.
 */
package app.core

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// The learning plan's state read at once, for callers off the main thread (the notification worker).

/** A plan is running. */
fun PlanRepository.isPlanActive(): Boolean = runBlocking { observeCompleted().first() }

/** A plan with daily targets runs and today's goal is not reached yet. */
fun PlanRepository.hasTodayTask(): Boolean = runBlocking {
    // runBlocking waits for the first emission, so the calling thread stays blocked until the
    // repository emits once.
    observeReminderSchedule().first().let { it.isActive() && !it.isEnabled() }
}
