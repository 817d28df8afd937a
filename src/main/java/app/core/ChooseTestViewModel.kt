/*
 * Builds the three section view models once, in property order, and hands each the shared
 * viewModelScope, so coroutines they launch there are cancelled when this view model is cleared.
 * All three are wired to one shadow flag. Each tab's selection flow is paired with its clear
 * method in a TabEvents. The section flows are gathered into one ChooseTestScreenInfo, and
 * uiState() returns that same object on every call.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The choose-test screen: its three tabs (tickets, topics, modes), each built by its own section
 * view model in [viewModelScope], and the tab bar's shadow, shown while the open tab's list is
 * scrolled. A click on a tab asks for a navigation through that tab's [TabEvents]; the activity
 * starts it and then consumes it.
 */
class ChooseTestViewModel(
    selnodexRepository: SelnodexRepository,
    ticketsRepository: TicketsRepository,
    ticketPreferences: TicketPreferences,
    themesRepository: ThemesRepository,
    usaStateStorage: UsaStateStorage,
) : ViewModel() {

    private val showTabBarShadow = MutableStateFlow(false)

    /**
     * All three sections report through this one lambda, so the shadow follows the last report. If
     * tickets reports true and themes then reports false, the flag is false.
     */
    private val onShowShadowChange: (Boolean) -> Unit = { showTabBarShadow.value = it }

    private val ticketsViewModel =
        TicketsViewModel(ticketPreferences, viewModelScope, selnodexRepository, onShowShadowChange, ticketsRepository)

    private val themesViewModel = ThemesViewModel2(themesRepository, viewModelScope, selnodexRepository, onShowShadowChange)

    private val modesViewModel = PaywallViewModel2(viewModelScope, selnodexRepository, onShowShadowChange, usaStateStorage)

    private val tickets = TabEvents(ticketsViewModel.selectedFlow, ticketsViewModel::clearSelection)

    private val themes = TabEvents(themesViewModel.screenStateFlow, themesViewModel::clearSelectedTheme)

    private val modes = TabEvents(modesViewModel.selection, modesViewModel::clearSelection)

    /**
     * This must stay below the section view models. Kotlin runs property initializers top to
     * bottom, so reading ticketsViewModel here before it is assigned would give null and fail.
     * initialTab also needs DEFAULT_TABS to be non-empty.
     */
    private val info = ChooseTestScreenInfo(
        tabs = ChooseTestScreenInfo.DEFAULT_TABS,
        initialTab = ChooseTestScreenInfo.DEFAULT_TABS[0],
        showTabBarShadow = showTabBarShadow,
        ticketsSectionInfo = ticketsViewModel.ticketsList,
        themesSectionInfo = themesViewModel.themesContent,
        modesSectionInfo = modesViewModel.uiState,
    )

    fun tickets(): TabEvents<SelectionState.Ticket> = tickets

    fun themes(): TabEvents<QuizEvent> = themes

    fun modes(): TabEvents<ModeAction> = modes

    fun uiState(): ChooseTestScreenInfo = info

    /**
     * The pending navigation of one tab: [events] holds it (null while none), [consumeEvent]
     * clears it, so the same choice made again is seen again.
     */
    class TabEvents<T>(private val state: StateFlow<T?>, private val consume: () -> Unit) {
        fun events(): StateFlow<T?> = state

        fun consumeEvent() = consume()
    }
}
