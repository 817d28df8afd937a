/*
 * Schedules local push notifications through LocalPushScheduler and keeps them in step with
 * premium status and learning-plan completion. scheduleAllReminders queues four PushState kinds in
 * a row, and onSettingsChanged chooses between that and observeNotificationSettings depending on
 * scheduler.isEnabled(). Observation starts flow collectors in the supplied scope, so each call to
 * observeNotificationSettings adds new collectors that live as long as that scope.
 */
package app.core

import com.exam.data.services.push.LocalPushScheduler
import com.exam.data.services.push.PushState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PushNotificationCoordinator(
    private val appInfo: AppInfo,
    private val scheduler: LocalPushScheduler,
    private val learningPlanRepository: PlanRepository,
    private val scope: CoroutineScope,
    private val selnodexRepository: SelnodexRepository,
) {

    fun scheduleAllReminders() {
        scheduler.schedule(PushState.Reminder)
        scheduler.schedule(PushState.TodayTaskReminder)
        scheduler.schedule(PushState.Greeting)
        scheduler.schedule(PushState.ThirdDaySale)
    }

    /**
     * An enabled scheduler gets all four reminders queued again. Otherwise control falls back to
     * observation, which first cancels everything when pushes are allowed.
     */
    fun onSettingsChanged() {
        if (scheduler.isEnabled()) {
            scheduleAllReminders()
        } else {
            observeNotificationSettings()
        }
    }

    fun observeNotificationSettings() {
        // Only an explicit false from the premium flow calls onPremiumInactive. Any other value is
        // ignored here.
        if (appInfo.isPushAllowed) {
            scheduler.cancelAll()

            selnodexRepository.observeIsPremium()
                .onEach { isEnabled ->
                    if (isEnabled == false) {
                        scheduler.onPremiumInactive()
                    }
                }
                .launchIn(scope)
        }

        // This collector runs whether or not pushes are allowed, and it queues the greeting each
        // time premium emits true.
        selnodexRepository.observeIsPremium()
            .onEach { isEnabled ->
                if (isEnabled == true) {
                    scheduler.schedule(PushState.Greeting)
                }
            }
            .launchIn(scope)

        // True schedules today's task reminder. False hands off to onLearningPlanUnavailable.
        learningPlanRepository.observeCompleted()
            .onEach { planRunning ->
                if (planRunning) {
                    scheduler.schedule(PushState.TodayTaskReminder)
                } else {
                    scheduler.onLearningPlanUnavailable()
                }
            }
            .launchIn(scope)
    }
}
