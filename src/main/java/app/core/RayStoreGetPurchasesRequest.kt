/*
 * Serializable purchases request whose randomString field is encoded under the key r.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreGetPurchasesRequest")
data class RayStoreGetPurchasesRequest(
    val app: String,
    @SerialName("r") var randomString: String,
)
