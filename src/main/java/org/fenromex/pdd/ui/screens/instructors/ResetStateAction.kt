/*
 * Resets shared app state; the screen uses it as its status-cleared callback.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands

internal object ResetStateAction : () -> Unit {
    override fun invoke() {
        AppCommands.resetState()
    }
}
