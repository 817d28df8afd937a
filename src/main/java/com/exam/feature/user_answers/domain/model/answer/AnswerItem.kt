/*
 * Serializable per-question answer whose comment and score stay mutable and nullable.
 */
package com.exam.feature.user_answers.domain.model.answer

import kotlinx.serialization.Serializable

@Serializable
data class AnswerItem(
    val questionId: Int = -1,
    var comment: String? = "",
    var score: Int? = -1,
)
