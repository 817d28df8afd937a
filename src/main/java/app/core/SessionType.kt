/*
 * A fixed set of session kinds, each object carrying its own string label.
 */
package app.core

sealed class SessionType(val label: String) {
    data object PassedTest : SessionType("test_passed")
    data object SuccessfullyPassedTest : SessionType("test_passed_successfully")
    data object Daily : SessionType("daily")
}
