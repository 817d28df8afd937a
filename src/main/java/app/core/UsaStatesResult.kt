/*
 * Sealed result type whose only case, StateChosen, carries the selected State2 value.
 */
package app.core

sealed interface UsaStatesResult {
    data class StateChosen(
        val state: State2,
    ) : UsaStatesResult
}
