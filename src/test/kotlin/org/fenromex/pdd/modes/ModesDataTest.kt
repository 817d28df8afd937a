/*
 * Reads bundled assets through the app's own helper and view-model classes rather than opening
 * them directly, and plays the patrol test view model to its result. Each test stands alone. The
 * patrol test runs the view model's main-dispatcher work on a test dispatcher and restores Main
 * afterwards.
 */
package org.fenromex.pdd.modes

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.AppInfo
import app.core.FinesHolder
import app.core.HighwayCodeItemViewModel
import app.core.KoapCodeMapper
import app.core.PatrolTestViewModel
import app.core.ScreenEvent
import app.core.StorageFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.fenromex.pdd.util.KoapHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The assets of the highway code, KoAP fines and patrol test screens, read through the classes
 * that use them, and a patrol test played to its result.
 */
@RunWith(AndroidJUnit4::class)
class ModesDataTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun koapHintsAndFinesAreFound() {
        val koap = KoapHelper(app)
        // Question 3 of ticket 1 (seat belts) names article 12.6; question 4 names none.
        assertEquals("12.6", koap.findKoapCode(3))
        // A question without an article yields an empty string, not null.
        assertEquals("", koap.findKoapCode(4))
        assertEquals("12.18", koap.findKoapCode(37))
        assertEquals("Ремень безопасности", koap.findFineByKoap("12.6")!!.Name)
        // 12.6 carries property b, whose text is shown instead of the fine's own.
        assertEquals("нарушение может быть зафиксировано камерой", koap.getTextByKoap("12.6"))
        // Running question 21 is in ticket 2, and with 20 as the second argument it is that
        // ticket's question 1.
        assertEquals(2, KoapCodeMapper.getTicketNumber(21))
        assertEquals(1, KoapCodeMapper.getQuestionNumber(21, 20))
    }

    @Test fun highwayCodeTreeLeadsToBundledPages() {
        val root = HighwayCodeItemViewModel(app).itemInfo
        val files = ArrayList<String>()
        val stack = ArrayList(root.items!!)
        while (stack.isNotEmpty()) {
            // removeAt(0) takes from the front, so the tree is walked breadth-first; only items
            // with a fileName add a page.
            val item = stack.removeAt(0)
            item.fileName?.let { files.add(it) }
            item.items?.let { stack.addAll(it) }
        }
        assertTrue(files.contains("pdd19.html"))
        // AssetManager.open throws when the file is missing, so every page named in the tree must
        // be bundled.
        files.forEach { app.assets.open("httppages/pddhttp/$it").close() }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test fun patrolTestFinishesWithTheScore() = runTest {
        // The view model's main-dispatcher coroutines run on the test scheduler, so
        // advanceUntilIdle completes each answer; finally resets Main for the other tests.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            assertEquals(11, FinesHolder(app).fines.size)
            val vm = PatrolTestViewModel(StorageFactory.createRepository(StorageFactory.createStorage(app)), AppInfo(app))
            val questions = vm.questions
            assertEquals(5, questions.size)
            // Right answers for all but the last question, which is answered wrong.
            questions.forEachIndexed { i, q ->
                val pick = if (i < questions.size - 1) q.correctAnswerIndex else (q.correctAnswerIndex + 1) % q.answers.size
                vm.submitAnswer(pick)
                advanceUntilIdle()
                // Only the last question's next button is pressed, and the finished event is
                // expected right after it.
                if (i == questions.size - 1) q.nextQuestionButtonInfo.onClick()
            }
            // Four right answers out of five questions.
            assertEquals(ScreenEvent.TestFinished(4, 5), vm.feedbackState.value)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
