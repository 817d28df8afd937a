/*
 * Contract of the survey source: it fetches surveys for an app version, serves the current one,
 * and uploads rate, survey and NPS answers.
 */
package app.core

import com.exam.feature.user_answers.domain.model.answer.NPSAnswer
import com.exam.feature.user_answers.domain.model.answer.RateAnswer
import com.exam.feature.user_answers.domain.model.answer.SurveyAnswer
import com.exam.feature.user_answers.domain.model.survey.Survey

/**
 * Surveys and feedback answers; [SurveyAnswerUploader] keeps them in Firestore.
 */
interface SurveyRepository {
    fun getCurrentSurvey(): Survey
    fun uploadRateAnswer(rateAnswer: RateAnswer)
    fun uploadSurveyAnswer(surveyAnswer: SurveyAnswer)
    fun fetchSurveys(appVersion: String)
    fun clearSurvey()
    fun uploadNpsAnswer(npsAnswer: NPSAnswer)

    /** Surveys are matched against the app version, so setting it fetches the ones for it. */
    fun setAppVersion(appVersion: String) = fetchSurveys(appVersion)
}
