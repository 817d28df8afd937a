/*
 * Bundles the state and callbacks a survey popup needs, plus a preset holding a test survey,
 * visible on page zero, with an empty comment and no-op callbacks.
 */
package app.core

import com.exam.feature.user_answers.domain.model.survey.Survey
import kotlinx.coroutines.flow.StateFlow

data class SurveyPopupInfo(
    val visible: StateFlow<Boolean>,
    val survey: Survey,
    val curPage: StateFlow<Int>,
    val comment: MutableState2<String>,
    val onDismiss: () -> Unit,
    val onSurveyEvent: (SurveyAction) -> Unit
) {

    companion object {

        val DEFAULT: SurveyPopupInfo = SurveyPopupInfo(
            visible = StateFactory.create(true),
            survey = Survey.testValues,
            curPage = StateFactory.create(0),
            comment = StateFactory.create(""),
            onDismiss = {},
            onSurveyEvent = { _ -> },
        )

        /**
         * Returns the one shared DEFAULT, so its state holders are shared by every caller.
         */
        fun getDefaultInstance(): SurveyPopupInfo = DEFAULT
    }
}
