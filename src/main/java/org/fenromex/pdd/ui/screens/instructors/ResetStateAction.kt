package org.fenromex.pdd.ui.screens.instructors

import common.AppCommands

/**
 * Used when the status is cleared.
 */
internal object ResetStateAction : () -> Unit {
    override fun invoke() {
        AppCommands.resetState()
    }
}
