/*
 * Defines clip events; a start click carries the clip ids.
 */
package app.core

sealed interface ClipEvent {
    data class onStartClick(val clipIds: List<Any>) : ClipEvent
}
