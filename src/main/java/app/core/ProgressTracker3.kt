/*
 * Owns the one writable visibility flag and exposes it only read-only, through loadingInfo.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shows and hides the download error sheet; retry and close go to the caller.
 */
class ProgressTracker3(
    onRetryFailed: () -> Unit,
    onDownloadComplete: () -> Unit,
) {
    /**
     * Only showError and hideError write this flag. StateFlow drops an equal value, so calling
     * showError twice emits once.
     */
    private val errorVisible = MutableStateFlow(false)

    val loadingInfo = ProgressTracker(
        isVisible = errorVisible.asStateFlow(),
        onRetryClick = onRetryFailed,
        onCloseClick = onDownloadComplete,
    )

    fun showError() {
        errorVisible.value = true
    }

    fun hideError() {
        errorVisible.value = false
    }
}
