/*
 * Holds one survey's answers and submission flag as a serializable record, defaulting the platform
 * and a formatted creation date.
 */
package com.exam.feature.user_answers.domain.model.answer

import kotlinx.serialization.Serializable
import app.core.DateUtils

/**
 * The date default is evaluated on each construction, so decoded input that lacks a date gets the
 * decode time.
 */
@Serializable
data class SurveyAnswer(
    val surveyId: String,
    val answers: List<AnswerItem>,
    val appVersion: String?,
    val userId: String?,
    val submitted: Boolean,
    val platform: String = "android",
    val date : String = DateUtils.formatDate(System.currentTimeMillis()),
)
