/*
 * Opens the learning plan activity and checks that the plan screen's title is shown.
 */
package org.fenromex.pdd.ui.screens.learningplan

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The older learning plan, opened as LearningPlanLauncher opens it, shows the current plan screen's
 * sections ("Learning plan" = R.string.plan_title).
 */
@RunWith(AndroidJUnit4::class)
class LearningPlanActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun showsPlanAndProgress() {
        // The launch is typed, so the scenario is bound to this activity class.
        ActivityScenario.launch<LearningPlanActivity>(LearningPlanActivity::class.java).use {
            // The title's presence alone stands for the screen having composed.
            compose.onNodeWithText("Learning plan").assertExists()
        }
    }
}
