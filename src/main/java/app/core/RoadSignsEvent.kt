/*
 * The one-off events the road signs screen sends to its activity: the premium prompt, close,
 * starting one range's test, or opening the book.
 */
package app.core

/**
 * One-off actions of the road signs screen, handled by its activity and then cleared.
 */
sealed interface RoadSignsEvent {
    /** The user tapped a locked range and has no premium. */
    data object OpenPremium : RoadSignsEvent

    data object Close : RoadSignsEvent

    /** Starts the test of one range: its theme number [from], its range number [to] and its question ids. */
    data class StartRange(val from: Int, val to: Int, val questions: List<Int>) : RoadSignsEvent

    /** Opens the local road signs book page. */
    data object OpenBook : RoadSignsEvent
}
