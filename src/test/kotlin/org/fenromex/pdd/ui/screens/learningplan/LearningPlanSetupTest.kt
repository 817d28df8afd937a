/*
 * Checks the learning plan setup. One test goes from the benefits page through picking an exam
 * date 30 days ahead to the built plan. It then checks the stored end date, the paywall that
 * follows and the onboarding flag. The other test stores a date first and confirms that reopening
 * the date page keeps it. Stored values are read through planStore, which builds the same store
 * the app's dependency graph provides.
 */
package org.fenromex.pdd.ui.screens.learningplan

import android.content.Intent
import android.text.format.DateFormat
import android.widget.DatePicker
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.core.LearningPlanStorageFactory
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.fenromex.pdd.DaggerAppComponent
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The learning plan setup as the onboarding opens it: benefits, exam date, then the plan built for that date.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
@Suppress("UNCHECKED_CAST")
class LearningPlanSetupTest {
    /**
     * Effects run on a queued test dispatcher: the plan's state flows are set on IO threads, and the
     * navigation they trigger must run on the main thread, as the app's main dispatcher does.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The application, whose generated component supplies the plan's DataStore.
     */
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    /** The learning plan's store, as the app's DI graph builds it. */
    private fun planStore() = LearningPlanStorageFactory.provide(
        (app.generatedComponent() as DaggerAppComponent.AppComponentImpl).learningPlanDataStoreProvider.get() as DataStore<Preferences>
    )

    @Test fun pickedExamDateIsSavedAndShownOnThePlan() {
        // "start_destination_route" chooses the first page and "from" chooses the onboarding path
        // that ends on the paywall.
        val intent = Intent(app, LearningPlanSetupActivity::class.java)
            .putExtra("start_destination_route", "benefits").putExtra("from", "onboarding")
        ActivityScenario.launch<LearningPlanSetupActivity>(intent).use { sc ->
            compose.onNodeWithText("Create plan").performClick()
            compose.waitForIdle()
            // The exam date is 30 days from today, which is both set in the picker and expected on
            // the plan.
            val exam = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 30) }
            sc.onActivity {
                // The date picker is found by its view tag and set directly, without scrolling its
                // wheels.
                it.window.decorView.findViewWithTag<DatePicker>("datePicker")
                    .updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DAY_OF_MONTH))
            }
            Thread.sleep(300) // the picked date is saved on an IO job, as the user reads the screen
            compose.waitForIdle()
            compose.onNodeWithText("Continue").performClick()
            // The date is saved and the plan built on IO jobs; a loading page then shows for 3 s before the plan.
            val until = System.currentTimeMillis() + 10_000
            while (compose.onAllNodesWithText("Change exam date").fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < until) {
                Thread.sleep(50)
                compose.mainClock.advanceTimeBy(500)
            }
            compose.onNodeWithText("Learning plan").assertExists()
            // The plan is built for the picked day; the plan screen draws it on its progress bar.
            val end = runBlocking { planStore().observePlanEndDate().first() }!!
            // Both dates are compared as day strings, so a different time of day does not count as
            // a mismatch.
            assertEquals(DateFormat.format("yyyy-MM-dd", exam), DateFormat.format("yyyy-MM-dd", end))
            compose.onNodeWithText("Change exam date").assertExists()
            // Finishing the setup ends the onboarding with the paywall; the next start opens the menu.
            compose.onNodeWithText("Continue").performClick()
            // The paywall is the next screen started once setup is finished.
            assertEquals(BuyPremiumActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            // The onboarding flag is set, so the next app start does not run onboarding again.
            assertEquals(true, OnboardingActivity.isOnboardingFinished(app))
        }
    }

    @Test fun reopenedDatePageKeepsThePickedDate() {
        val store = planStore()
        val exam = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 30) }
        // The date is stored before launch, so the page starts with a saved choice.
        runBlocking { store.setSelectedExamDate(exam.time) }
        val intent = Intent(app, LearningPlanSetupActivity::class.java)
            .putExtra("start_destination_route", "choose_date").putExtra("from", "plan")
        ActivityScenario.launch<LearningPlanSetupActivity>(intent).use {
            compose.waitForIdle()
            Thread.sleep(300) // the date page's start runs on IO jobs
            val picked = runBlocking { store.observeSelectedExamDate().first() }!!
            // After the page's start jobs have run, the stored date is still the same day, so
            // opening the page did not replace it.
            assertEquals(DateFormat.format("yyyy-MM-dd", exam), DateFormat.format("yyyy-MM-dd", picked))
        }
    }
}
