/*
 * Both LiveData fields are written from viewModelScope coroutines, which run on the main thread,
 * so plain value assignment is used.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The web store (RayStore) order of the buy screen: [placeOrder] orders a product for an e-mail
 * address and hands the order's payment page out through [paymentUrl]; [error] holds the store's
 * refusal. [onContinueClicked] starts a new order (the last page is forgotten).
 */
class RayStorePaymentViewModel(
    private val store: EmailVerificationService,
    private val user: UserIdentity,
) : ViewModel() {
    private val url = MutableLiveData<String?>(null)
    val error = MutableLiveData<String?>(null)

    fun paymentUrl(): LiveData<String?> = url

    fun onContinueClicked() {
        url.value = null
        error.value = null
    }

    fun placeOrder(email: String, productId: Int) {
        viewModelScope.launch {
            // Success sets only url and failure sets only error. An error from an earlier try
            // therefore stays visible after a later success until onContinueClicked runs. A
            // failure that is not a CustomError stores an empty message.
            store.sendVerificationEmail(user.userId, user.deviceId, email, productId, "")
                .onSuccess { url.value = it }
                .onFailure { error.value = (it as? ApiError.CustomError)?.message ?: "" }
        }
    }
}
