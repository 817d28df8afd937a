/*
 * Uploads rating, survey and NPS answers to separate Firestore collections, and picks the current
 * survey from the "survey_info" collection. Every Firestore path returns early when the client is
 * null, because the feature flag is off or getInstance failed. fetchSurveys works asynchronously.
 * Its snapshot is handled in a main-thread coroutine that sets the survey field, which
 * getCurrentSurvey reads and clearSurvey resets. Until a fetch succeeds, or after a clear, callers
 * get a default Survey.
 */
package app.core

import com.exam.feature.user_answers.domain.model.answer.NPSAnswer
import com.exam.feature.user_answers.domain.model.answer.RateAnswer
import com.exam.feature.user_answers.domain.model.answer.SurveyAnswer
import com.exam.feature.user_answers.domain.model.survey.Survey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SurveyAnswerUploader(val answerUserStorage: AnswerUserStorage) : SurveyRepository {
    private var survey: Survey? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved once per instance. An IllegalStateException from getInstance leaves the client null
     * instead of failing construction.
     */
    private val firestore: FirebaseFirestore? = if (FeatureFlags.firebase.isEnabled()) {
        try {
            FirebaseFirestore.getInstance()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            null
        }
    } else null

    /**
     * The default Survey is created on each call and is never stored.
     */
    override fun getCurrentSurvey(): Survey {
        return survey
            ?: Survey()
    }


    override fun uploadRateAnswer(rateAnswer: RateAnswer) {
        // Skipped only when both parts are empty. A comment with score -1 is still uploaded.
        if (rateAnswer.comment.isNullOrEmpty() && rateAnswer.score == -1) {
            return
        }
        // Analytics are logged only when an upload will be attempted.
        val firestore = firestore ?: return
        Analytics.logFeedbackSubmitted()
        // A null map is reported to Crashlytics and nothing is written.
        val answerMap = AnswerMapper.toMap(rateAnswer) ?: run {
            FirebaseCrashlytics.getInstance().recordException(Exception("RateAnswer map is null"))
            return
        }
        firestore.collection("rating").add(answerMap).addOnFailureListener {
            it.printStackTrace()
        }
    }

    override fun uploadSurveyAnswer(surveyAnswer: SurveyAnswer) {
        // all() is true for an empty list, so a SurveyAnswer with no answers is also skipped.
        if (surveyAnswer.answers.all { it.score == -1 }) {
            return
        }
        val firestore = firestore ?: return
        Analytics.logSurveySubmitted()
        val answerMap = AnswerMapper.toMap(surveyAnswer) ?: run {
            FirebaseCrashlytics.getInstance().recordException(Exception("SurveyAnswer map is null"))
            return
        }
        firestore.collection("survey").add(answerMap).addOnFailureListener {
            it.printStackTrace()
        }

    }

    override fun fetchSurveys(appVersion: String) {
        val firestore = firestore ?: return
        firestore.collection("survey_info")
            .get()
            .addOnSuccessListener { snapshot ->
                processSnapshot(appVersion, snapshot)

            }
            .addOnFailureListener {
                it.printStackTrace()
            }
    }

    // Stops at the first unanswered survey matching the app version; it is kept only if it has questions.
    private fun processSnapshot(appVersion: String, snapshot: QuerySnapshot) {
        scope.launch {
            // Takes the current set of shown survey IDs once. Later changes do not affect this
            // pass.
            val answeredSurveyIds = answerUserStorage.observeShowedSurveyIds().first()

            // Documents are tried from last to first in the snapshot's order.
            for (doc in snapshot.toList().reversed()) {
                try {
                    val candidate = doc.toObject(Survey::class.java)
                    // A missing android_version is passed to the matcher as an empty string.
                    if (!SurveyVersionMatcher.matches(appVersion, candidate.android_version ?: "") ||
                        answeredSurveyIds.contains(doc.id)
                    ) {
                        continue
                    }
                    // With no questions, survey keeps its previous value, yet the loop still ends
                    // below.
                    if (candidate.questions.isNotEmpty()) {
                        survey = candidate
                        // The Firestore document ID is copied onto the survey, because toObject
                        // does not fill it.
                        survey?.id = doc.id
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A document that fails to convert is skipped and the next one is tried.
                    continue
                }
                break
            }
        }
    }

    companion object {
        private fun logNpsError(it: Exception) {
            it.printStackTrace()
        }

    }

    /**
     * After this call, getCurrentSurvey returns a default Survey until a later fetch picks one.
     */
    override fun clearSurvey() {
        survey = null
    }

    override fun uploadNpsAnswer(npsAnswer: NPSAnswer) {
        // Same empty check as for ratings: a comment alone or a score alone is enough to upload.
        if (npsAnswer.comment.isNullOrEmpty() && npsAnswer.score == -1) {
            return
        }
        val firestore = firestore ?: return
        Analytics.logNpsSubmitted()
        val answerMap = AnswerMapper.toMap(npsAnswer) ?: run {
            FirebaseCrashlytics.getInstance().recordException(Exception("NPSAnswer map is null"))
            return
        }
        // A failed write is passed to logNpsError and is not retried.
        firestore.collection("nps").add(answerMap)
            .addOnFailureListener {
                logNpsError(it)
            }
    }
}
