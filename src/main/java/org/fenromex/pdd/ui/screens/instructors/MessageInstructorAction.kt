package org.fenromex.pdd.ui.screens.instructors

import common.AppCommands
import common.Instructor
import common.PackageHelper

internal class MessageInstructorAction(
    private val viewModel: InstructorsActivity,
) : (Instructor) -> Unit {
    override fun invoke(instructor: Instructor) {
        // A missing message phone is passed as an empty string.
        PackageHelper.openMessenger(
            context = viewModel,
            fullPhone = instructor.messagePhone.orEmpty(),
        )
        // Logged after opening, with an empty id if missing.
        AppCommands.logMessage(instructorId = instructor.id.orEmpty())
    }
}
