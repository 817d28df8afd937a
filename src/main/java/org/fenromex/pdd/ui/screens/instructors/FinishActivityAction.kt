/*
 * Closes the hosting activity when invoked, which ends the instructors screen.
 */
package org.fenromex.pdd.ui.screens.instructors

internal class FinishActivityAction(
    private val viewModel: InstructorsActivity,
) : () -> Unit {
    override fun invoke() {
        viewModel.finish()
    }
}
