/*
 * Declares a serializable EnterCode value, carrying the email that the code-entry step uses.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.paywall.presentation.raystore.emailrequest.EnterCode")
data class EnterCode(val email: String)
