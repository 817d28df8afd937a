/*
 * Checks the US state picker on two paths. The first starts the picker activity the way onboarding
 * does, taps a state and Continue, then reads the app's stored state, its question count and the
 * next started screen. The second drives the view model directly, without any UI. In that path a
 * state change outside onboarding must pass a reset-stats confirmation before any result is
 * published.
 */
package org.fenromex.pdd.ui.screens.choosestate

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.State2
import app.core.UsaStatesResult
import app.core.UsaStatesViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefund
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The US state choice as the onboarding opens it (this Russian build never routes there, so the screen is
 * started directly): the picked state is stored, the question database is imported again, the refund page follows.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ChooseStateTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The real application object, so the test reads the same providers and managers that the
     * activity writes to.
     */
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    @Test fun pickedStateIsStoredAndQuestionsReimported() {
        // The question count before the choice is the baseline that the later size check compares
        // against.
        val before = app.questionsProvider.get().getQuestions().size
        // The "from" extra set to "onboarding" selects the onboarding path, which leads on to the
        // refund page.
        val intent = Intent(app, ChooseStateActivity::class.java).putExtra("from", "onboarding")
        ActivityScenario.launch<ChooseStateActivity>(intent).use {
            compose.onNodeWithText("Alabama").performClick()
            compose.onNodeWithText("Continue").performClick()
            compose.waitForIdle()
            // The picked state is read back from the manager, so the comparison is against what
            // was stored and not against what the screen shows.
            assertEquals(State2.Alabama, app.usaStatesManager.get().loadState())
            // The import replaces the loaded questions; it does not add them a second time.
            assertEquals(before, app.questionsProvider.get().getQuestions().size)
            // The shadow application records started intents, and nextStartedActivity takes the
            // oldest one off that queue.
            assertEquals(ActivityRefund::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            // The picker closes itself after starting the next screen.
            it.onActivity { a -> assertEquals(true, a.isFinishing) }
        }
    }

    @Test fun outsideOnboardingAStateChangeIsConfirmedFirst() {
        // The view model is built by hand on the app's manager, so its flows and callbacks can be
        // driven without composing any UI.
        val vm = UsaStatesViewModel(app.usaStatesManager.get())
        val alabama = vm.actions.states.first { it.name == "Alabama" }
        // The first tap selects the state.
        alabama.onClick()
        // Tapping the selected state again clears the choice, and Continue is off.
        alabama.onClick()
        assertEquals(false, runBlocking { vm.actions.continueButtonEnabled.first() })
        // Selecting the state again puts Continue back into an enabled state for the step below.
        alabama.onClick()
        // With false, this path raises the reset-stats dialog rather than publishing a result at
        // once, as the next two checks show.
        vm.actions.onContinueClick(false)
        assertEquals(true, runBlocking { vm.actions.changeStateWillResetStatsDialogVisible.first() })
        assertEquals(null, vm.stateResult.value)
        vm.actions.onChangeStateWillResetStatsDialogContinueClick()
        // The result appears only after the dialog's continue callback runs.
        assertEquals(UsaStatesResult.StateChosen(State2.Alabama), vm.stateResult.value)
    }
}
