/*
 * Sets the whole screen's state to LoadState.Error through markLoadError when invoked.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

internal class ShowErrorOnRetry(
    private val model: OtherUserScreenViewModel,
) : Function0<Unit> {
    override fun invoke() {
        LoadOtherUserJob.markLoadError(model)
    }
}
