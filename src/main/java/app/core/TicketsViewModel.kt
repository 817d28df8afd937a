/*
 * Builds the ticket list state for the UI from the repository's tickets. Each ticket becomes a
 * TicketData whose score and passed status are eagerly started StateFlows, plus a lock flag that
 * is always false for tickets up to the burst limit and otherwise follows the negated premium
 * flow. Clicking a ticket reads its lock flag and publishes PremiumRequired or TicketSelected
 * through selectedFlow, and clearSelection resets it to null.
 */
package app.core

import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

@Stable
class TicketsViewModel(
    ticketsDataStorage: TicketPreferences,
    scope: CoroutineScope,
    selnodexRepository: SelnodexRepository,
    onShowShadowChange: (Boolean) -> Unit,
    ticketsRepository: TicketsRepository,
) {
    private val dataHolder = TicketStateHolder(ticketsDataStorage, scope)

    val ticketsList: TicketsInfo

    private val selectedState: MutableStateFlow<SelectionState.Ticket?> = MutableStateFlow(null)

    val selectedFlow: StateFlow<SelectionState.Ticket?> = selectedState.asStateFlow()

    /**
     * Shared eagerly so its value is already current when a ticket is clicked, and it starts at
     * true, keeping tickets locked until the first premium value arrives.
     */
    private val showShadowFlow = selnodexRepository.premiumFlow
        .shadowChangeFlow()
        .stateIn(scope, SharingStarted.Eagerly, true)

    init {
        ticketsList = TicketsInfo(
            tickets = ticketsRepository.tickets.map {
                val isShadowedFlow =
                    when {
                        // With a burst limit of 10, ticket 10 is never locked and ticket 11 is
                        // locked whenever the premium flow emits false.
                        it.number <= ScanTuning.instance.burstLimit -> MutableStateFlow(false)
                        else -> showShadowFlow
                    }

                TicketData(
                    number = it.number,
                    total = it.questions.size,
                    answered = it.score.stateIn(
                        scope = scope,
                        started = SharingStarted.Eagerly,
                        initialValue = 0,
                    ),
                    isDone = it.successfullyPassed.stateIn(
                        scope = scope,
                        started = SharingStarted.Eagerly,
                        initialValue = false,
                    ),
                    isLocked = isShadowedFlow,
                    onClick = { selectTicket(isShadowedFlow, it) }
                )
            },
            hint = dataHolder.state,
            onScrolled = onShowShadowChange,
        )
    }

    private fun selectTicket(isShadowFlow: StateFlow<Boolean>, it: Ticket) {
        // Reads the flag's current value, so the choice reflects the lock state at the moment of
        // the click.
        selectedState.value = when {
            isShadowFlow.value -> SelectionState.PremiumRequired
            else -> SelectionState.TicketSelected(ticket = it.number)
        }
    }

    /**
     * Resetting to null lets the same selection be published again, since a StateFlow skips a
     * value equal to the current one.
     */
    fun clearSelection() {
        selectedState.value = null
    }

    // Emits the negation of every value of the source flow.
    private fun Flow<Boolean>.shadowChangeFlow() =
        object : Flow<Boolean> {

            override suspend fun collect(collector: FlowCollector<Boolean>) {
                // Collection goes to the source flow, and the wrapping collector flips each value
                // on its way downstream.
                this@shadowChangeFlow.collect(collector = InvertingCollector(collector))
            }
        }

    private class InvertingCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            collector.emit(!value)
        }
    }
}
