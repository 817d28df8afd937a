/*
 * A sealed set of one-shot signals from the clip player to its screen, so a when over them can be
 * exhaustive.
 */
package app.core

/**
 * One-off events of the hazard clip player, handled once and then cleared.
 */
sealed interface PracticePlayerEvent {
    /** Leave the player without a result. */
    data object Close : PracticePlayerEvent
    /**
     * Playback failed; the event carries no cause.
     */
    data object PlaybackError : PracticePlayerEvent
    /** The last clip ended; [wasReview] is true when an already scored test was replayed. */
    data class Finished(val wasReview: Boolean) : PracticePlayerEvent
}
