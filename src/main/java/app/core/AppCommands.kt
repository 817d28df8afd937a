/*
 * Shares one status flow for the instructors screen. Its value starts at None, and resetState sets
 * it back to None. The other methods only report: a screen view, two string user attributes, and
 * contact events keyed by the instructor id.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the instructors screen does besides its list: the status it shows, which [resetState] clears,
 * and what it reports to analytics.
 */
object AppCommands {
    val state = MutableStateFlow(InstructorsStatus.None)

    fun resetState() {
        state.value = InstructorsStatus.None
    }

    fun logScreenOpen() {
        Analytics.trackScreen("instructors")
    }

    /** The address the user searched with, and whether an instructor works there, as user attributes. */
    fun saveAddressFlag(address: String, valid: String) {
        Analytics.setStringAttribute("instructors_address", address)
        Analytics.setStringAttribute("instructors_address_valid", valid)
    }

    fun logCall(instructorId: String) = logInstructorAction("call", instructorId)

    fun logMessage(instructorId: String) = logInstructorAction("message", instructorId)

    fun logNavigate(instructorId: String) = logInstructorAction("navigate", instructorId)

    private fun logInstructorAction(action: String, instructorId: String) {
        // Example: logCall("42") sends the contacted event with action call and instructor_id 42.
        Analytics.logEvent("Instructors / Instructor contacted", hashMapOf("action" to action, "instructor_id" to instructorId))
    }
}
