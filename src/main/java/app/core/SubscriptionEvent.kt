package app.core

/** A one-off request from [SubscriptionViewModel] to its screen. */
sealed interface SubscriptionEvent {
    /** The download dialog was confirmed with premium: the hazard exam can be opened. */
    data object OpenHazardExam : SubscriptionEvent
}
