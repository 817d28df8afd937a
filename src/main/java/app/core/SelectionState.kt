/*
 * The picks of the express progress screen, plus a separate Ticket hierarchy for the tickets tab.
 * Ticket values are not SelectionState values, so a when over SelectionState never receives them.
 */
package app.core

/**
 * What the user picked on the express progress screen: a knowledge group to practise (null is
 * the plain start, mixing all groups) or the about page.
 */
sealed interface SelectionState {
    data class Selected(val level: KnowledgeLevel?) : SelectionState

    data object Finished : SelectionState

    /** A pick on the tickets tab: a ticket to start, or a locked ticket that needs premium. */
    sealed interface Ticket
    data class TicketSelected(val ticket: Int) : Ticket
    data object PremiumRequired : Ticket
}
