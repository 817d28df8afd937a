/*
 * Opens a messenger for the instructor's message phone, then logs the message under the instructor
 * id. Null fields become empty strings.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands
import app.core.Instructor
import app.core.PackageHelper

internal class MessageInstructorAction(
    private val viewModel: InstructorsActivity,
) : (Instructor) -> Unit {
    override fun invoke(instructor: Instructor) {
        PackageHelper.openMessenger(
            context = viewModel,
            fullPhone = instructor.messagePhone.orEmpty(),
        )
        AppCommands.logMessage(instructorId = instructor.id.orEmpty())
    }
}
