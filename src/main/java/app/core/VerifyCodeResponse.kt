/*
 * Serializable RayStore response that holds the overridden status and a nullable userId read from
 * the user_id JSON key.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreVerifyEmailByCodeResponse")
data class RayStoreVerifyEmailByCodeResponse(
    override val status: String,
    @SerialName("user_id") val userId: String?
) : RayStoreResponse()
