/*
 * A single request object; being a data object, all Requested references are equal.
 */
package app.core

/**
 * Requests of the hazard explanation popup; Requested asks to start the practice.
 */
sealed interface UiStateValues {
    data object Requested : UiStateValues
}
