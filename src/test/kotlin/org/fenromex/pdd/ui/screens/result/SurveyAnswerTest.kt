package org.fenromex.pdd.ui.screens.result

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.AnswerUserStorage
import app.core.AppInfo
import app.core.AppIntents
import app.core.HazardClipData
import app.core.HazardSettings
import app.core.HazardTestData
import app.core.NpsSurvey
import app.core.TestMode
import app.core.TestRepositoryImpl
import app.core.TestStorage
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.DaggerAppComponent
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A survey published in Firestore is offered on the result screen of a practised hazard clip; the user's
 * ratings of its three questions are kept in Firestore's "survey" collection (the Firebase stand-in is
 * ready at start, with no call of the app's own).
 */
@RunWith(AndroidJUnit4::class)
class SurveyAnswerTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Lets the main looper run for a moment (the app's own coroutines and delays run on it). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test fun surveyRatedOnTheResultScreenIsKeptInFirestore() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        val firestore = FirebaseFirestore.getInstance()
        val questions = listOf("Were the clips clear?", "Was the scoring fair?", "How was it overall?")
        firestore.collection("survey_info").document("hazards").set(mapOf(
            "title" to "Your view of the hazard clips", "android_version" to "",
            "questions" to questions.mapIndexed { i, q -> mapOf("id" to i + 1, "question" to q) },
        ))
        // The survey was published after this start: the app reads it as its next start does.
        app.surveyRepository.setAppVersion(AppIntents.getAppVersionName(app))
        compose.waitUntil(5000) { idle(); app.surveyRepository.getCurrentSurvey().id == "hazards" }
        // A practised clip as the clip screen leaves it: the mode, the scored clip, the result hint used.
        TestRepositoryImpl(TestStorage(app)).setMode(TestMode.HazardPerceptionClip)
        HazardSettings(app).storeData(HazardTestData(listOf(HazardClipData(1, emptyList(), 4)), true))
        runBlocking { (app.generatedComponent() as DaggerAppComponent.AppComponentImpl).hazardProgressStorage().resetShowResultHint() }

        ActivityScenario.launch(ResultActivity::class.java).use {
            // Each question has three faces (0, 1, 2 from left to right); the top one is picked for each.
            fun faces(question: String) = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(question)) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))
            compose.waitUntil(5000) { faces(questions[0]).fetchSemanticsNodes().size == 6 }
            faces(questions[0])[2].performClick()
            faces(questions[0])[5].performClick()
            // The second page opens 400 ms after both ratings (on the main looper's clock).
            compose.waitUntil(5000) { idle(); faces(questions[2]).fetchSemanticsNodes().size == 3 }
            faces(questions[2])[2].performClick()
            compose.waitForIdle()
        }
        val kept = firestore.collection("survey").get().result.documents.single().data!!
        assertEquals("hazards", kept["surveyId"])
        assertEquals(listOf(2L, 2L, 2L), (kept["answers"] as List<*>).map { (it as Map<*, *>)["score"] })
    }

    /** Send on the NPS popup keeps the rating and the comment in Firestore's "nps" collection as a submitted answer. */
    @Test fun npsSendKeepsASubmittedAnswer() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        val graph = app.generatedComponent() as DaggerAppComponent.AppComponentImpl
        val nps = NpsSurvey(MainScope(), graph.settingsStoreProvider.get() as AnswerUserStorage, app.surveyRepository,
            graph.analyticsProvider.get() as AppInfo, "1.0", "driver", 5, 80, true).getState()
        nps.onRate(9)
        nps.text.value = "Clear questions"
        nps.onSubmit()
        val kept = FirebaseFirestore.getInstance().collection("nps").get().result.documents.single().data!!
        assertEquals(listOf(9L, "Clear questions", true), listOf(kept["score"], kept["comment"], kept["submitted"]))
        assertTrue(nps.submitted.value)
    }
}
