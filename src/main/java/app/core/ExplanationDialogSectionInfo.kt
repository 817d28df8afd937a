/*
 * Bundles the callback run when practice is started; DEFAULT does nothing.
 */
package app.core

data class ExplanationDialogSectionInfo(val onStartPracticeClick: () -> Unit) {
    companion object {
        val DEFAULT = ExplanationDialogSectionInfo(onStartPracticeClick = { })
    }
}
