package app.core

/**
 * What the user picked on the express progress screen: a knowledge group to practise (null is
 * the plain start, mixing all groups) or the about page.
 */
sealed interface SelectionState {
    data class Selected(val level: KnowledgeLevel?) : SelectionState

    data object Finished : SelectionState
}
