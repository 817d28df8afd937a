package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Route of the restore flow's last section, offered when the code was accepted but nothing could
 * be restored: write to support.
 */
@Serializable
@SerialName("com.exam.feature.paywall.presentation.restore.sections.Support")
object SupportRoute
