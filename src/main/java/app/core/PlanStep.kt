/*
 * Either Incomplete, carrying a list of text steps, or the single Complete object.
 */
package app.core

sealed interface PlanStep {
    data class Incomplete(
        val steps: List<TextResource>
    ) : PlanStep

    data object Complete : PlanStep
}
