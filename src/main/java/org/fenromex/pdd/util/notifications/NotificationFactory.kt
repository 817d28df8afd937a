/*
 * Turns a NotificationType into a NotificationContent holding an id, the type, a title and a text.
 * Four types build a LocalPushMessages on the given context, ask it for the matching PushState and
 * copy that push. The other two take their strings from resources and carry fixed ids.
 */
package org.fenromex.pdd.util.notifications

import android.content.Context
import app.core.LocalPush
import app.core.NotificationContent
import app.core.NotificationType
import com.exam.data.services.push.LocalPushMessages
import com.exam.data.services.push.PushState
import org.fenromex.pdd.R

/**
 * Texts of the older notifications. The types that the local pushes also have take the local
 * push's message (the reminder goes on through its rotation); the trial reminder and the
 * questionnaire have texts of their own.
 */
object NotificationFactory {
    /**
     * The when has no else branch, so adding a NotificationType stops this from compiling until
     * the new type gets a branch.
     */
    fun create(ctx: Context, type: NotificationType): NotificationContent = when (type) {
        // A new LocalPushMessages is built on every call; this object caches nothing.
        NotificationType.GREETING -> of(LocalPushMessages(ctx).getMessage(PushState.Greeting), type)
        NotificationType.REMINDER -> of(LocalPushMessages(ctx).getMessage(PushState.Reminder), type)
        NotificationType.THIRD_DAY_SALE -> of(LocalPushMessages(ctx).getMessage(PushState.ThirdDaySale), type)
        NotificationType.TODAY_TASK_REMINDER -> of(LocalPushMessages(ctx).getMessage(PushState.TodayTaskReminder), type)
        // The fixed ids 140 and 150 take the place that a push's own id has in the other branches.
        NotificationType.TRIAL_REMINDER ->
            NotificationContent(140, type, ctx.getString(R.string.trial_reminder_title), ctx.getString(R.string.trial_reminder_text))
        NotificationType.QUESTIONNAIRE ->
            NotificationContent(150, type, ctx.getString(R.string.questionnaire_title), ctx.getString(R.string.questionnaire_text))
    }

    /**
     * Copies the push's id, title and text unchanged; only the type comes from the caller.
     */
    private fun of(push: LocalPush, type: NotificationType) = NotificationContent(push.id, type, push.title, push.text)
}
