/*
 * Exposes whether the allowed-mistakes hint should show, derived from stored preferences, plus a
 * click action that records the hint as shown.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class TicketStateHolder(
    ticketsDataStorage: TicketPreferences,
    scope: CoroutineScope,
) {

    private fun launchRefresh(scope: CoroutineScope, storage: TicketPreferences) {
        scope.launch(Dispatchers.IO) {
            storage.markHintShown()
        }
    }

    /**
     * The flow starts eagerly in the given scope and reads false until storage emits. onClick
     * writes on Dispatchers.IO, and visibility then follows the stored flag inverted.
     */
    val state = AllowedMistakesHintInfo(
        visible = ticketsDataStorage.observeHintShown().map { !it }
            .stateIn(scope, SharingStarted.Eagerly, false),
        onClick = { launchRefresh(scope, ticketsDataStorage) }
    )
}
