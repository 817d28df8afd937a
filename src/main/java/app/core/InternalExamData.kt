/*
 * Holds internal exam settings as a serializable ExamData subtype whose type tag is this fixed
 * serial name, not the class's own path.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.internal_exam.data.model.InternalExamData")
public class InternalExamData(
    val questionCount: Int,
    val errorsCount: Int,
    val showHints: Boolean,
    val shuffleAnswers: Boolean,
    val testTimeMinutes: Int?,
) : ExamData()
