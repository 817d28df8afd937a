package app.core

/** Posted on the event bus when an old screen learns that the full version is owned. */
class FullVersionPurchasedEvent
