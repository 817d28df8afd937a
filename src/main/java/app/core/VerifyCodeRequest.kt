/*
 * Serializable request carrying an email and its one-time code under the keys email and otp_code.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreVerifyEmailByCodeRequest")
data class RayStoreVerifyEmailByCodeRequest(
    @SerialName("email")
    val email: String,
    @SerialName("otp_code")
    val code: String
)
