/*
 * Serializable response carrying only a status string, registered under a fixed serial name as a
 * RayStoreResponse subtype.
 */
package app.core

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreRequestEmailVerificationByEmailResponse")
data class RayStoreRequestEmailVerificationByEmailResponse(
  @kotlinx.serialization.SerialName("status") override val status: String,
) : RayStoreResponse()
