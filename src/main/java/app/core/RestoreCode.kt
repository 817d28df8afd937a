/*
 * Serializable email holder whose encoded type name stays fixed despite renames.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.paywall.presentation.restore.sections.Code")
data class RestoreCode(val email: String)
