/*
 * Bundles the tickets tab's hint, ticket list and scroll callback in one value, and create
 * supplies a fixed three-ticket sample. Each TicketData keeps its counters as StateFlows, so a
 * ticket's score, pass and lock state can change without rebuilding the list.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The tickets tab of the choose-test screen: the allowed-mistakes hint, one entry per ticket and
 * [onScrolled], told whether the grid is scrolled past its first item (the tab bar's shadow).
 */
data class TicketsInfo(
    val hint: AllowedMistakesHintInfo,
    val tickets: List<TicketData>,
    val onScrolled: (Boolean) -> Unit,
) {
    /**
     * The sample flows are never written after creation, so they keep their initial values. Ticket
     * 1 has 20 answered, done and unlocked; ticket 2 has 0 and is open; ticket 3 has 0 and is
     * locked.
     */
    companion object {
        /**
         * Sample tab of three 20-question tickets: the first passed with 20 right, the third
         * locked; clicks do nothing.
         */
        fun create(): TicketsInfo = TicketsInfo(
            hint = AllowedMistakesHintInfo.DEFAULT,
            tickets = (1..3).map { number ->
                TicketData(
                    number = number,
                    total = 20,
                    answered = MutableStateFlow(if (number == 1) 20 else 0),
                    isDone = MutableStateFlow(number == 1),
                    isLocked = MutableStateFlow(number == 3),
                    onClick = {},
                )
            },
            onScrolled = {},
        )
    }
}

/**
 * One ticket of the grid: [answered] is its best score out of [total] questions, [isDone] whether
 * it was passed, [isLocked] whether it needs premium.
 */
data class TicketData(
    val number: Int,
    val total: Int,
    val answered: StateFlow<Int>,
    val isDone: StateFlow<Boolean>,
    val isLocked: StateFlow<Boolean>,
    val onClick: () -> Unit,
)
