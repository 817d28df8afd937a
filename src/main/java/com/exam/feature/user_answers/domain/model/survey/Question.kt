/*
 * Serializable survey question; the no-argument constructor yields id -1 and empty text fields.
 */
package com.exam.feature.user_answers.domain.model.survey

import kotlinx.serialization.Serializable

@Serializable
data class Question(
    val id: Int,
    val question: String?,
    val message: String? = "",
    val placeholder: String? = "",
){
    constructor(): this(-1, "", "","")

}
