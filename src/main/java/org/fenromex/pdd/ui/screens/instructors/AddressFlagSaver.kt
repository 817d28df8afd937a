/*
 * Saves a validity flag for one address when called back with a Boolean. It does nothing when the
 * address is empty or only whitespace.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.AppCommands
import app.core.StringHelper

internal class AddressFlagSaver(
    private val address: String,
) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (!address.isBlank()) {
            AppCommands.saveAddressFlag(
                address = address,
                valid = StringHelper.fromBoolean(valid),
            )
        }
    }
}
