/*
 * Holds a score, correct answers out of total, plus a download-click callback.
 */
package app.core

data class PatrolTestResultScreenInfo(
    val correctAnswers: Int,
    val totalQuestions: Int,
    val onDownloadClick: () -> Unit,
)
