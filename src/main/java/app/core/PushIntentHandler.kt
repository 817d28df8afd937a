/*
 * Turns the extras of an incoming Intent into a pending DeepLinkAction held in a StateFlow for
 * collectors. handleIntent may set the value, and it stays there until clear() resets it to null.
 */
package app.core

import android.content.Intent
import com.exam.data.services.push.PushState
import com.exam.data.services.push.parsePushState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PushIntentHandler : PushHandler {
    private val pendingResult = MutableStateFlow<DeepLinkAction?>(null)

    override val actions: StateFlow<DeepLinkAction?> = pendingResult.asStateFlow()

    /**
     * A null intent or one without extras changes nothing. Otherwise the message's clickAction is
     * stored first, and a TodayTaskReminder state then overwrites it with OpenDailyTask.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent?.extras == null) {
            return
        }
        PushMessageMapper.fromBundle(intent.extras!!)?.let {
            it.clickAction?.let {
                pendingResult.value = it
            }
        }
        val pushState = parsePushState(intent.extras!!)
        when (pushState) {
            PushState.Greeting,
            PushState.Reminder,
            PushState.ThirdDaySale -> { }
            PushState.TodayTaskReminder -> {
                pendingResult.value = DeepLinkAction.OpenDailyTask
            }
            null -> {}
        }
    }

    /**
     * Since StateFlow drops equal consecutive values, the same action is emitted again only after
     * a clear() in between.
     */
    override fun clear() {
        pendingResult.value = null
    }
}
