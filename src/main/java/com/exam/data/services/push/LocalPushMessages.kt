/*
 * Builds the title and text of each local push from string resources, choosing the message by push
 * type. Greeting, third-day sale and daily task pushes are fixed messages, while reminders rotate
 * through a five-message pool. The pool comes from one of two string sets, picked by FeatureFlags,
 * and the rotation index is kept in the default shared preferences. Each reminder call reads the
 * stored index, writes the next one and returns the message at the index it read, so repeated
 * reminders step through the pool in order.
 */
package com.exam.data.services.push

import android.content.Context
import androidx.core.content.edit
import app.core.FeatureFlags
import app.core.LocalPush
import app.core.defaultPrefs
import org.fenromex.pdd.R

class LocalPushMessages(private val ctx: Context) {
    /**
     * Preference key for the position in the reminder pool; both pools share it, so switching the
     * rotation flag keeps the current position instead of starting again from the first message.
     */
    private val lastNotificationIndexKey = "pref_last_notification_index"

    /**
     * Dispatches on the sealed push type, so adding a PushState subclass makes this when fail to
     * compile until a branch is added.
     */
    fun getMessage(localPushType: PushState): LocalPush {
        return when (localPushType) {
            PushState.Greeting -> buildGreetingMessage(ctx)
            PushState.Reminder -> nextMessage(ctx)
            PushState.TodayTaskReminder -> buildTodayTaskMessage(ctx)
            PushState.ThirdDaySale -> buildThirdDaySaleMessage(ctx)
        }
    }

    private fun buildGreetingMessage(context: Context): LocalPush {
        // The flags are checked in order and the first true one wins, so a user with both exam
        // mode and premium gets 5, not 7; with no flag set the id is 0.
        val sale = when {
            FeatureFlags.isExamMode -> 5
            FeatureFlags.isPremiumUser -> 7
            FeatureFlags.isLegacyUser -> 5
            else -> 0
        }
        return LocalPush(
            id = sale,
            type = PushState.Greeting,
            title = context.getString(R.string.greeting_title),
            text = context.getString(R.string.greeting_text),
        )
    }

    /**
     * Fixed id 160 whatever the flags, unlike the greeting and reminder ids.
     */
    private fun buildThirdDaySaleMessage(context: Context) =
        LocalPush(
            id = 160,
            type = PushState.ThirdDaySale,
            title = context.getString(R.string.third_day_sale_title),
            text = context.getString(R.string.third_day_sale_text),
        )

    /**
     * Fixed id 170 and fixed string resources, so the text is the same every day.
     */
    private fun buildTodayTaskMessage(context: Context) =
        LocalPush(
            id = 170,
            type = PushState.TodayTaskReminder,
            title = context.getString(R.string.today_task_title),
            text = context.getString(R.string.today_task_text),
        )

    private fun buildAltMessages(context: Context): List<LocalPush> {
        // Picks five ids by flag, first match winning; only premium shifts them to 22–26, and
        // every other case gives 20–24.
        val ids = when {
            FeatureFlags.isExamMode -> listOf(
                20,
                21,
                22,
                23,
                24,
            )

            FeatureFlags.isPremiumUser -> listOf(
                22,
                23,
                24,
                25,
                26,
            )

            FeatureFlags.isLegacyUser -> listOf(
                20,
                21,
                22,
                23,
                24,
            )

            else -> listOf(
                20,
                21,
                22,
                23,
                24,
            )
        }

        // ids[0] pairs with alt_1 through ids[4] with alt_5; every branch above yields exactly
        // five ids to match these indexes.
        return listOf(
            LocalPush(
                id = ids[0],
                type = PushState.Reminder,
                title = context.getString(R.string.alt_1_title),
                text = context.getString(R.string.alt_1_text),
            ),
            LocalPush(
                id = ids[1],
                type = PushState.Reminder,
                title = context.getString(R.string.alt_2_title),
                text = context.getString(R.string.alt_2_text),
            ),
            LocalPush(
                id = ids[2],
                type = PushState.Reminder,
                title = context.getString(R.string.alt_3_title),
                text = context.getString(R.string.alt_3_text),
            ),
            LocalPush(
                id = ids[3],
                type = PushState.Reminder,
                title = context.getString(R.string.alt_4_title),
                text = context.getString(R.string.alt_4_text),
            ),
            LocalPush(
                id = ids[4],
                type = PushState.Reminder,
                title = context.getString(R.string.alt_5_title),
                text = context.getString(R.string.alt_5_text),
            ),
        )
    }

    private fun buildDefaultMessages(context: Context): List<LocalPush> {
        // Same layout as the alt pool, with ids 30–34, or 32–36 for premium, paired with the
        // default string set.
        val ids = when {
            FeatureFlags.isExamMode -> listOf(
                30,
                31,
                32,
                33,
                34,
            )

            FeatureFlags.isPremiumUser -> listOf(
                32,
                33,
                34,
                35,
                36,
            )

            FeatureFlags.isLegacyUser -> listOf(
                30,
                31,
                32,
                33,
                34,
            )

            else -> listOf(
                30,
                31,
                32,
                33,
                34,
            )
        }

        return listOf(
            LocalPush(
                id = ids[0],
                type = PushState.Reminder,
                title = context.getString(R.string.default_1_title),
                text = context.getString(R.string.default_1_text),
            ),
            LocalPush(
                id = ids[1],
                type = PushState.Reminder,
                title = context.getString(R.string.default_2_title),
                text = context.getString(R.string.default_2_text),
            ),
            LocalPush(
                id = ids[2],
                type = PushState.Reminder,
                title = context.getString(R.string.default_3_title),
                text = context.getString(R.string.default_3_text),
            ),
            LocalPush(
                id = ids[3],
                type = PushState.Reminder,
                title = context.getString(R.string.default_4_title),
                text = context.getString(R.string.default_4_text),
            ),
            LocalPush(
                id = ids[4],
                type = PushState.Reminder,
                title = context.getString(R.string.default_5_title),
                text = context.getString(R.string.default_5_text),
            ),
        )
    }

    /**
     * Returns the message at the stored index after storing the next one; with pool size 5, a
     * stored 4 saves 0 and returns the fifth message, and a stored 0 saves 1 and returns the
     * first.
     */
    private fun nextMessage(context: Context): LocalPush {
        val lastNotificationIndex = getLastIndex(context)

        // The pool is rebuilt on every call, so a flag change takes effect on the next reminder.
        val notificationPool = if (FeatureFlags.isAltRotationEnabled) {
            buildAltMessages(context)
        } else {
            buildDefaultMessages(context)
        }

        // Rotate through the pool, wrapping back to the first message
        val updatedLastNotificationIndex = when (lastNotificationIndex != notificationPool.size - 1) {
            true -> lastNotificationIndex + 1
            false -> 0
        }

        saveLastIndex(context, updatedLastNotificationIndex)

        val notification = notificationPool[lastNotificationIndex]

        return notification
    }

    /**
     * The androidx edit extension applies the change without blocking unless commit is requested,
     * which it is not here.
     */
    private fun saveLastIndex(context: Context, lastNotificationIndex: Int) {
        val prefs = context.defaultPrefs
        prefs.edit {
            putInt(lastNotificationIndexKey, lastNotificationIndex)
        }
    }

    private fun getLastIndex(context: Context): Int {
        val prefs = context.defaultPrefs
        // Defaults to 0 when nothing is stored, so the first reminder shows the first message of
        // the pool.
        return prefs.getInt(lastNotificationIndexKey, 0)
    }
}
