/*
 * Serializable patrol test question: each property's @SerialName fixes its key, so renaming a
 * Kotlin property leaves the read and written format unchanged.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.feature.patrol_test.domain.model.PatrolTestQuestion")
data class PatrolTestQuestion(
    @SerialName("question")
    val question: String,

    @SerialName("answers")
    val answers: List<String>,

    @SerialName("correct")
    val correctAnswerIndex: Int,

    @SerialName("comment")
    val explanation: String,

    @SerialName("koap")
    val link: String
)
