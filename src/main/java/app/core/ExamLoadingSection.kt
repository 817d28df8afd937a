package app.core

import kotlinx.coroutines.flow.StateFlow

data class ExamLoadingInfo(
    val onClose: () -> Unit,
    val onStartClicked: () -> Unit,
    val progress: StateFlow<Float>
) {
    companion object {
        /**
         * Both callbacks do nothing, and progress starts at 0.5.
         */
        val DEFAULT = ExamLoadingInfo({}, {}, StateFactory.create(0.5f))
    }
}
