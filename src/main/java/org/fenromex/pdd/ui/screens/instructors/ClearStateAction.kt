/*
 * Resets shared app state, making the same call as ResetStateAction.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands

internal object ClearStateAction : () -> Unit {
    override fun invoke() {
        AppCommands.resetState()
    }
}
