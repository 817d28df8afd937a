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
    ticketsDataStorage: TicketsDataStorage,
    scope: CoroutineScope,
    selnodexRepository: SelnodexRepository,
    onShowShadowChange: (Boolean) -> Unit,
    ticketsRepository: TicketsRepository,
) {
    private val dataHolder = TicketStateHolder(storage = ticketsDataStorage, coroutineScope = scope)

    val ticketsList: TicketsListState

    private val selectedState: MutableStateFlow<SelectionState?> = MutableStateFlow(null)

    val selectedFlow: StateFlow<SelectionState?> = selectedState.asStateFlow()

    /**
     * Premium status is inverted: premium means no shadow. The initial true keeps tickets shadowed
     * until the first premium value arrives.
     */
    private val showShadowFlow = selnodexRepository.premiumFlow
        .shadowChangeFlow()
        .stateIn(scope, SharingStarted.Eagerly, true)

    init {
        ticketsList = TicketsListState(
            tickets = ticketsRepository.tickets.map {
                val isShadowedFlow =
                    when {
                        // Tickets numbered up to burstLimit are never shadowed; later ones follow
                        // premium status.
                        it.number <= ScanTuning.instance.burstLimit -> MutableStateFlow(false)
                        else -> showShadowFlow
                    }

                TicketListItem(
                    number = it.number,
                    questionsCount = it.questions.size,
                    mark = it.score.stateIn(
                        scope = scope,
                        started = SharingStarted.Eagerly,
                        initialValue = 0,
                    ),
                    successfullyPassedFlow = it.successfullyPassed.stateIn(
                        scope = scope,
                        started = SharingStarted.Eagerly,
                        initialValue = false,
                    ),
                    isShadowedFlow = isShadowedFlow,
                    onClick = { selectTicket(isShadowedFlow, it) }
                )
            },
            ticketStateHolder = dataHolder.stateHolder,
            onShowShadowChange = onShowShadowChange,
        )
    }

    private fun selectTicket(isShadowFlow: StateFlow<Boolean>, it: TicketItem) {
        selectedState.value = when {
            // Uses the shadow state at click time; a shadowed ticket gives None rather than a
            // selection.
            isShadowFlow.value -> SelectionState.None
            else -> SelectionState.Selected(ticket = it.number)
        }
    }

    fun clearSelection() {
        // null means nothing is pending, which is distinct from SelectionState.None.
        selectedState.value = null
    }

    // Emits the negation of every value of the source flow.
    private fun Flow<Boolean>.shadowChangeFlow() =
        object : Flow<Boolean> {

            override suspend fun collect(collector: FlowCollector<Boolean>) {
                this@shadowChangeFlow.collect(collector = InvertingCollector(collector))
            }
        }

    /**
     * Wraps the downstream collector so each upstream value reaches it negated.
     */
    private class InvertingCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            collector.emit(!value)
        }
    }
}
