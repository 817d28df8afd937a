/*
 * Opens navigation to the instructor's address, then logs it under the instructor id. Null fields
 * are passed as empty strings.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands
import app.core.Instructor
import app.core.PackageHelper

internal class NavigateInstructorAction(
    private val viewModel: InstructorsActivity,
) : (Instructor) -> Unit {
    override fun invoke(instructor: Instructor) {
        PackageHelper.openNavigator(
            context = viewModel,
            address = instructor.address.orEmpty(),
        )
        AppCommands.logNavigate(instructorId = instructor.id.orEmpty())
    }
}
