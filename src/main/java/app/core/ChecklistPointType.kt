/*
 * The three states share two passed values. Both Checked objects return Answered.Passed through
 * the inherited getter and Unchecked returns NotPassed, so the indicator cannot tell Last from
 * Previous. Sealing keeps a when over these types exhaustive.
 */
package app.core

/**
 * A guide point's check as the checklist progress gives it: the last checked point apart from the
 * earlier ones, or unchecked. [passedState] is how the point indicator shows it: a checked point
 * is passed, whether last or earlier.
 */
sealed interface ChecklistPointType {
    val passedState: PassedState

    sealed interface Checked : ChecklistPointType {
        override val passedState: PassedState
            get() = PassedState.Answered.Passed

        data object Last : Checked

        data object Previous : Checked
    }

    data object Unchecked : ChecklistPointType {
        override val passedState: PassedState
            get() = PassedState.NotPassed
    }
}
