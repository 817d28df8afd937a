/*
 * A single-case event type through which the result screen asks for its popup.
 */
package app.core

/**
 * Popups the result screen opens over itself.
 */
sealed interface PopupEvent {
    data object ShowPopup : PopupEvent
}
