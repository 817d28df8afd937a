/*
 * Forwards start and stop requests for a StartStopToken to a WorkManager WorkLauncher. Work starts
 * with no runtime extras and stops with STOP_REASON_UNKNOWN unless a reason is given.
 */
package app.core

import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

object WorkLaunchers {

    fun startWork(launcher: WorkLauncher, workSpecId: StartStopToken) =
        launcher.startWork(workSpecId, null)

    fun stopWork(launcher: WorkLauncher, workSpecId: StartStopToken) =
        launcher.stopWork(workSpecId, WorkInfo.STOP_REASON_UNKNOWN)

    fun stopWorkWithReason(launcher: WorkLauncher, workSpecId: StartStopToken, reason: Int) =
        launcher.stopWork(workSpecId, reason)

}
