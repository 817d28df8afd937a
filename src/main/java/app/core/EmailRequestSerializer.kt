/*
 * A stateless serializable singleton whose serialized type name is pinned by @SerialName.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.paywall.presentation.restore.sections.EmailRequest")
object EmailRequest
