package app.core

/**
 * Either closes the form or opens the hazard form with its clip ids.
 */
sealed interface FormState {
    data object IdleState : FormState
    data class LoadedState(val clipIds: List<Int>) : FormState
}
