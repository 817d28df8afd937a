/*
 * Turns network connectivity and the local hour into a WorkManager result.
 */
package app.core

import androidx.work.ListenableWorker
import java.util.Calendar

class WorkResultResolver(
    private val isConnected: Boolean,
) {
    fun resolveResult(): ListenableWorker.Result {
        // Checks run in list order and the first unmet one decides: no connection gives failure
        // even at night, while connected outside daytime gives retry.
        for (check in buildChecks()) {
            when (check) {
                is WorkCheck.Required -> if (!check.isSatisfied) {
                    return ListenableWorker.Result.failure()
                }

                is WorkCheck.Retryable -> if (!check.isSatisfied) {
                    return ListenableWorker.Result.retry()
                }
            }
        }
        return ListenableWorker.Result.success()
    }

    fun buildChecks(): List<WorkCheck> {
        val now = Calendar.getInstance()
        val nowHour = now.get(Calendar.HOUR_OF_DAY)
        // Covers hours 10 through 22, so 22:59 counts as daytime and 23:00 does not.
        val isDaytime = nowHour in 10..<23
        return listOf(
            WorkCheck.Required(isConnected),
            WorkCheck.Retryable(isDaytime),
        )
    }
}
