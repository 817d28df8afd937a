/*
 * Starts a leaderboard server for the class, waits until the app's repository has synced its user,
 * then stores a finished ticket in test storage and opens the result screen. setMode and setResult
 * are called before the launch, so the stored mode and answers are already there when the screen
 * opens. The test polls the server, not the app, until the user's total reaches 5 points, then
 * checks the streak recorded there.
 */
package org.fenromex.pdd.ui.screens.result

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.TestAnswer
import app.core.TestMode
import app.core.TestQuestion
import app.core.TestRepositoryImpl
import app.core.TestStorage
import app.core.TicketSavedTestData
import com.exam.stub.LeaderboardServer
import org.fenromex.pdd.ExamApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A finished ticket as the test screen leaves it (mode and answers saved), shown on the result
 * screen with the stand-in leaderboard server running: a passed ticket of 20 questions adds its 5
 * points, and the day's streak, to the user the app registered at start.
 */
@RunWith(AndroidJUnit4::class)
class ResultPointsTest {
    companion object {
        private lateinit var server: LeaderboardServer

        @JvmStatic @BeforeClass fun start() {
            server = LeaderboardServer().install()
        }

        @JvmStatic @AfterClass fun stop() = server.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test fun passedTicketAddsItsPointsOnTheServer() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        val repository = app.leaderboardRepository.get()
        // Waits for the app's own start-up sync, so numericId below is the registered user's id.
        compose.waitUntil(10_000) { repository.isSynced() }
        // Ticket 1: 20 questions, two of them wrong (a ticket passes with up to two mistakes).
        TestRepositoryImpl(TestStorage(app)).apply {
            setMode(TestMode.Common)
            // Twenty questions with ids 1 to 20, each answered with answer 0. The flag it >= 2 is
            // false for the first two questions, which are the two mistakes, so 18 of 20 are
            // right.
            setResult(TicketSavedTestData(List(20) { TestQuestion(it + 1, listOf(TestAnswer(0)), it >= 2) }, 300, 0, 1))
        }
        ActivityScenario.launch(ResultActivity::class.java).use {
            // Polls the server record, not app state, until the ticket's 5 points have arrived;
            // the wait fails after ten seconds.
            compose.waitUntil(10_000) { server.user(repository.numericId())?.totalPoints == 5 }
        }
        // The first result of the day also sends the streak: one day, worth 5 streak points.
        assertEquals(5, server.user(repository.numericId())!!.streak)
    }
}
