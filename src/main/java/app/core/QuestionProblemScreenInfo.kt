/*
 * Bundles the per-page state of the question problem screen, and holds the visible page in Compose
 * state so that changing it recomposes any reader.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class QuestionProblemScreenInfo(
    val page: MutableState<QuestionPage>,
    val mainPageInfo: MainPageInfo,
    val mediaProblemPageInfo: MediaProblemPageInfo,
    val textsProblemPageInfo: TextsProblemPageInfo,
    val otherPageInfo: OtherPageInfo,
    val sendingPageInfo: SendingPageInfo
) {
    companion object {
        /**
         * Built once, so every getDefault call returns this same instance and all callers share
         * its page state.
         */
        private val initial = QuestionProblemScreenInfo(
            page = mutableStateOf(QuestionPage.Main),
            mainPageInfo = MainPageInfo.getDefault(),
            mediaProblemPageInfo = MediaProblemPageInfo.PHOTO_PROBLEM,
            textsProblemPageInfo = TextsProblemPageInfo.DEFAULT,
            otherPageInfo = OtherPageInfo.Other,
            sendingPageInfo = SendingPageInfo.getDefault()
        )
        fun getDefault() = initial
    }
}
