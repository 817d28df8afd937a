/*
 * Serializable request payload with email, app, purchase, user, device and variation identifiers
 * plus a random string. The SerialName annotations map each property to its wire key.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreGetUrlRequest")
data class UrlRequest(
    val email : String,
    val app : String,
    @SerialName("purchases")
    val purchaseId : Int,
    @SerialName("user_id")
    val userId : String,
    @SerialName("device_id")
    val deviceId : String,
    @SerialName("variation_id")
    val variationId : String,
    @SerialName("r")
    var randomString : String
) {
    /**
     * Prints the RayStoreGetUrlRequest label from the serial name rather than UrlRequest. The var
     * randomString shows whatever value it holds when this is called.
     */
    override fun toString(): String =
        "RayStoreGetUrlRequest(email=" + email + ", app=" + app + ", purchaseId=" + purchaseId + ", userId=" + userId +
            ", deviceId=" + deviceId + ", variationId=" + variationId + ", randomString=" + randomString + ")"
}
