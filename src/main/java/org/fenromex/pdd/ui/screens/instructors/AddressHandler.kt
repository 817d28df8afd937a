/*
 * Passes a submitted address to the view model, together with an AddressFlagSaver bound to that
 * same address.
 */
package org.fenromex.pdd.ui.screens.instructors

import app.core.InstructorsViewModel

internal class AddressHandler(
    private val viewModel: Lazy<InstructorsViewModel>,
) : (String) -> Unit {
    override fun invoke(address: String) {
        InstructorsActivity.viewModelOf(viewModel).updateAddress(
            address = address,
            addressListener = AddressFlagSaver(address),
        )
    }
}
