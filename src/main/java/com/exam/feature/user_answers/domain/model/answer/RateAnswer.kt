/*
 * Same fields as NPSAnswer, but submitted precedes platform, so positional arguments differ; the
 * date defaults to construction time.
 */
package com.exam.feature.user_answers.domain.model.answer

import app.core.DateUtils

data class RateAnswer(
    val score: Int?,
    val comment: String?,
    val userId: String?,
    val appVersion: String?,
    val submitted: Boolean,
    val platform: String = "android",
    val date: String = DateUtils.formatDate(System.currentTimeMillis())
)
