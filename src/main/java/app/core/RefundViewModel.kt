/*
 * A nullable StateFlow slot carries each click's navigation to the activity.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Backs the refund (pass guarantee) page: its two clicks become a pending [RefundEvent] that the
 * activity handles once and then clears with [onEventHandled].
 */
class RefundViewModel : ViewModel() {
    private val eventState = MutableStateFlow<RefundEvent?>(null)

    val event: StateFlow<RefundEvent?> = eventState.asStateFlow()

    /**
     * Each click overwrites the slot, so a second click before handling replaces the first event.
     */
    val state = RefundInfo(
        onMoreInfoClick = { eventState.value = RefundEvent.OpenHelp },
        onNextClick = { eventState.value = RefundEvent.OpenLearningPlan },
    )

    fun onEventHandled() {
        // Without clearing, the StateFlow still holds the event and hands it to any new collector,
        // for example after rotation, so it would be handled twice.
        eventState.value = null
    }
}
