/*
 * Shares RayStorePaymentViewModel with its activity through activityViewModels. The order the
 * sheet places, and the url and error it watches, are the same ones the buy screen sees. The sheet
 * itself only collects the e-mail address and triggers placeOrder.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import org.fenromex.pdd.R

/**
 * The web store's order sheet over the buy screen: the user gives the e-mail the purchase is kept for
 * and orders the product (its id in the arguments) through the screen's [RayStorePaymentViewModel];
 * the sheet closes once the order's payment page is known.
 */
class RayStorePaymentSheet : DialogFragment() {
    private val payment: RayStorePaymentViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when there are no arguments, and a missing key reads as 0, so
        // the sheet should be created through newInstance.
        val productId = requireArguments().getInt(PRODUCT_ID)
        // LiveData hands a new observer its latest value. A non-blank url left from an earlier
        // order therefore dismisses the sheet at once, unless onContinueClicked cleared it first.
        payment.paymentUrl().observe(this) { if (!it.isNullOrBlank()) dismiss() }
        return ComposeView(requireContext()).apply {
            setContent {
                // Held with remember rather than rememberSaveable, so the typed address is lost
                // when the ComposeView is rebuilt.
                var email by remember { mutableStateOf("") }
                val error = payment.error.observeAsState().value
                Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(stringResource(R.string.old_raystore_email))
                    TextField(value = email, onValueChange = { email = it }, singleLine = true)
                    // A null error shows nothing, a blank message falls back to the generic error
                    // text, and anything else is shown in the store's own wording.
                    if (error != null) Text(error.ifBlank { stringResource(R.string.CommonError) })
                    // The address is only trimmed, not checked, so an empty string is sent as is,
                    // and each tap places another order.
                    Button(onClick = { payment.placeOrder(email.trim(), productId) }) {
                        Text(stringResource(R.string.old_raystore_pay))
                    }
                }
            }
        }
    }

    companion object {
        private const val PRODUCT_ID = "product_id"
        private const val FROM = "from"

        fun newInstance(productId: Int, from: String) = RayStorePaymentSheet().apply {
            arguments = bundleOf(PRODUCT_ID to productId, FROM to from)
        }
    }
}
