package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Settings a custom exam is set up with.
 */
@Serializable
@SerialName("com.exam.feature.internal_exam.data.model.ExamData")
sealed class ExamData
