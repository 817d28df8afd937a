/*
 * Runs when a scheduled push's work request fires. It turns the push_id input back into a
 * PushState, reads the current notification setting and shows the push only if the resolver
 * returns success. A missing or unknown id ends the run with failure, and any other resolver
 * result goes back to WorkManager unchanged.
 */
package com.exam.data.services.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.core.LocalPushNotifier
import app.core.Logger
import app.core.SettingsStore
import app.core.WorkResultResolver
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first

@HiltWorker
class LocalPushWorker @AssistedInject constructor(
    @Assisted private val ctx: Context,
    @Assisted private val workerParams: WorkerParameters,
    private val settings: SettingsStore
) : CoroutineWorker(ctx, workerParams) {
    override suspend fun doWork(): Result {
        val localPushType = try {
            // An absent input reads as 0, which fromId maps to null.
            PushState.fromId(workerParams.inputData.getInt("push_id", 0))
                ?: return Result.failure()
        } catch (e: Exception) {
            Logger.e("Failed to parse notification type", e)
            return Result.failure()
        }

        val notificationsEnabled = settings
            .notificationsFlow
            .first()

        val shouldContinue = WorkResultResolver(
            isConnected = notificationsEnabled,
        )
            .resolveResult()

        if (shouldContinue != Result.success()) return shouldContinue

        LocalPushNotifier(ctx).show(localPushType)
        return Result.success()
    }
}
