/*
 * Defines the four local push types. Each id travels in work input data and bundles, each name
 * serves as the unique-work name and tag, and fromId maps 1, 2, 4 and 5 back to their types and
 * any other id to null.
 */
package com.exam.data.services.push

sealed class PushState(
    val id: Int,
    val name: String,
) {
    companion object {
        fun fromId(id: Int): PushState? =
            when (id) {
                1 -> Greeting
                2 -> Reminder
                4 -> ThirdDaySale
                5 -> TodayTaskReminder
                else -> null
            }
    }

    data object Greeting : PushState(
        id = 1,
        name = "Greeting",
    )

    data object Reminder : PushState(
        id = 2,
        name = "Reminder",
    )

    data object TodayTaskReminder : PushState(
        id = 5,
        name = "TodayTaskReminder",
    )

    data object ThirdDaySale : PushState(
        id = 4,
        name = "ThirdDaySale",
    )
}
