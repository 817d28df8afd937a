/*
 * Two singleton events that RefundViewModel posts and the activity consumes once.
 */
package app.core

/** Where the refund page sends the user: the refund terms, or on to the learning-plan setup. */
sealed interface RefundEvent {
    data object OpenHelp : RefundEvent
    data object OpenLearningPlan : RefundEvent
}
