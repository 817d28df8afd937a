/*
 * Serializable survey model that holds a mutable list of questions, with a fixed sample instance
 * and an empty no-argument form.
 */
package com.exam.feature.user_answers.domain.model.survey

import kotlinx.serialization.Serializable

@Serializable
data class Survey(
    var id: String,
    val title: String?,
    val questions: MutableList<Question>,
    val android_version: String?
) {
    companion object {
        /**
         * Fixed sample survey with id "-1" and three questions, where only the third sets a
         * placeholder.
         */
        val testValues = Survey(
            "-1",
            "We\u2019d love your feedback on\u00A0Hazard videos \uD83E\uDD17",
            mutableListOf(Question(1, "How clear are the instructions for working with hazards?"),
                Question(2, "How easy was it to interpret the results after the hazard video?"),
                Question(3, "Overall, how was your experience with the hazards?", placeholder = "What challenges have you faced while working with hazards?")
            ),
            "1"
        )
    }

    /**
     * Builds an empty survey with id "-1", a blank title and version, and a new empty question
     * list.
     */
    constructor(): this("-1", "",  mutableListOf(), "")
}
