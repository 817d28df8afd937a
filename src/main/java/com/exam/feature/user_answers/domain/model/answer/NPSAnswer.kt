/*
 * Score-and-comment answer record with user, app version and submitted flag; the date default is
 * formatted anew at each construction.
 */
package com.exam.feature.user_answers.domain.model.answer

import app.core.DateUtils

data class NPSAnswer(
    val score: Int?,
    val comment: String?,
    val userId: String?,
    val appVersion: String?,
    val platform: String = "android",
    val submitted: Boolean,
    val date: String = DateUtils.formatDate(System.currentTimeMillis())
)
