package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn

/**
 * Keeps today's learning-plan task in step with its reminder while the given scope lives:
 * collecting the plan's daily schedule makes the repository reschedule or withdraw the daily
 * task reminder (a WorkManager job) each time the task changes.
 */
class WorkerStarter(
    private val context: Context,
    private val learningPlanRepository: PlanRepository,
    private val scope: CoroutineScope,
) {
    fun start() {
        learningPlanRepository.observeReminderSchedule().launchIn(scope)
    }
}
