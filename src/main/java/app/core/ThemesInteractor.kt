/*
 * Turns the topic groups of ThemesRepository into a flat grid of tiles, once at construction, and
 * routes tile and bar taps into a single pending-event flow. Each tile's flags are StateFlows
 * started eagerly in the given scope, so they follow progress for as long as that scope lives.
 * Taps only set an event; the screen reads events, acts, then calls clearEvent. The premium status
 * decides whether tiles beyond the free count open their test or the paywall.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Builds the road signs grid from the topic parts of [repository] and turns taps into
 * [RoadSignsEvent]s. Every part of every topic is one tile, numbered from 1 in topic order.
 */
class ThemesInteractor(
    repository: ThemesRepository,
    scope: CoroutineScope,
    selnodexRepository: SelnodexRepository,
) {
    /**
     * Holds at most one event, so a second event set before clearEvent replaces the first.
     */
    private val eventState = MutableStateFlow<RoadSignsEvent?>(null)

    /** The pending event; null when nothing is pending. The screen calls [clearEvent] after handling one. */
    val events: StateFlow<RoadSignsEvent?> = eventState.asStateFlow()

    /**
     * Set through onScrollChanged and exposed read-only as isElevated.
     */
    private val elevated = MutableStateFlow(false)

    /**
     * True while the user has no premium; starts true so paid tiles stay locked until the premium
     * status is known.
     */
    private val premiumLocked = selnodexRepository.premiumFlow
        .map { !it }
        .stateIn(scope, SharingStarted.Eagerly, true)

    val state: RoadSignsUiState

    init {
        // flatMap keeps topic order and then part order. With two topics of 3 and 2 parts, the
        // tiles are numbered 1 to 5, and the second topic's parts become tiles 4 and 5.
        val tickets = repository.buildThemeGroups()
            .flatMap { it.items }
            .mapIndexed { index, item ->
                val number = index + 1
                // Tiles up to burstLimit are free; later ones follow the premium status.
                val isLocked = if (number <= ScanTuning.instance.burstLimit) MutableStateFlow(false) else premiumLocked
                TicketUi(
                    number = number,
                    total = item.ids.size,
                    // A range solved in full is marked with the bookmark icon.
                    isBookmarked = item.sizeMatch.stateIn(scope, SharingStarted.Eagerly, false),
                    isLocked = isLocked,
                    solvedCount = item.completed.map { it.size }.stateIn(scope, SharingStarted.Eagerly, 0),
                    onClick = { onTicketClick(item, isLocked) },
                )
            }
        state = RoadSignsUiState(
            tickets = tickets,
            isElevated = elevated.asStateFlow(),
            onScrollChanged = { elevated.value = it },
            onBackClick = { eventState.value = RoadSignsEvent.Close },
            onRoadSignsBookClick = { eventState.value = RoadSignsEvent.OpenBook },
        )
    }

    /** Uses the lock state at click time: a locked tile opens the paywall instead of its test. */
    private fun onTicketClick(item: ThemeItem, isLocked: StateFlow<Boolean>) {
        eventState.value = if (isLocked.value) {
            RoadSignsEvent.OpenPremium
        } else {
            RoadSignsEvent.StartRange(item.groupId, item.id, item.ids)
        }
    }

    fun clearEvent() {
        eventState.value = null
    }
}
