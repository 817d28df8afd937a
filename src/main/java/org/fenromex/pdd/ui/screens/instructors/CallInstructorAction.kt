/*
 * Opens the dialer for an instructor's phone, then logs the call under the instructor id.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands
import app.core.Instructor
import app.core.PackageHelper

internal class CallInstructorAction(
    private val viewModel: InstructorsActivity,
) : (Instructor) -> Unit {
    override fun invoke(instructor: Instructor) {
        PackageHelper.dial(
            context = viewModel,
            fullPhone = instructor.phone.orEmpty(),
            code = null,
            phone = "",
        )
        AppCommands.logCall(instructorId = instructor.id.orEmpty())
    }
}
