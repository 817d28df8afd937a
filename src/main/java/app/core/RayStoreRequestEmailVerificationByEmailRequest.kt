/*
 * Serializable body holding an email, a language and an app name. Only appName is encoded under a
 * different key, app_name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.billing.data.storage.raystore.model.RayStoreRequestEmailVerificationByEmailRequest")
data class RayStoreRequestEmailVerificationByEmailRequest(
    val email: String,
    val language: String,
    @SerialName("app_name")
    val appName: String
)
