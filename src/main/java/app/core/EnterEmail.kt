/*
 * A serializable marker object whose serialized name is set explicitly.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.paywall.presentation.raystore.emailrequest.EnterEmail")
data object EnterEmail
