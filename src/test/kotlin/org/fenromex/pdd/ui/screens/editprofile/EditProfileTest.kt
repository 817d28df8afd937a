/*
 * Checks that a nickname edited on the profile screen reaches the leaderboard server and comes
 * back from it. A local leaderboard server is installed once for the whole class. The test waits
 * for the app's background registration, edits the nickname field and saves. It then polls the
 * server's user record and finally reads the user back through the repository's own fetch.
 */
package org.fenromex.pdd.ui.screens.editprofile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.ApiResult
import app.core.UiStrings
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardUserInfoResponse
import com.exam.stub.LeaderboardServer
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The leaderboard profile with the stand-in server running: the app registers at start, and a
 * nickname saved on the edit-profile screen is what the server then gives back.
 */
@RunWith(AndroidJUnit4::class)
class EditProfileTest {
    companion object {
        /**
         * Set in the class setup and shared by every test, so it is in place before the
         * application registers.
         */
        private lateinit var server: LeaderboardServer

        @JvmStatic @BeforeClass fun start() {
            // install() returns the server, so this one line both starts it and keeps a reference
            // for the checks and for shutdown.
            server = LeaderboardServer().install()
        }

        /**
         * Closed once after all of the class's tests have run.
         */
        @JvmStatic @AfterClass fun stop() = server.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test fun savedNicknameComesBackFromTheServer() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        // The same repository instance the app uses, so isSynced and numericId reflect the app's
        // registration.
        val repository = app.leaderboardRepository.get()
        // ExamApp registered this install at start, in the background.
        compose.waitUntil(10_000) { repository.isSynced() }
        ActivityScenario.launch(EditProfileActivity::class.java).use {
            // hasSetTextAction matches the screen's editable field, which is cleared before typing
            // so the old nickname does not stay in front of the new one.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("Night Driver")
            compose.onNodeWithText(app.getString(UiStrings.save)).performClick()
            // The save goes over the network, so the test polls the server's record for up to 10 s
            // instead of checking once.
            compose.waitUntil(10_000) { server.user(repository.numericId())?.nickname == "Night Driver" }
        }
        val answer = runBlocking { repository.fetchUserInfo(repository.numericId()) }
        // Both casts throw if the fetch fails or returns another response type, which fails the
        // test.
        assertEquals("Night Driver", ((answer as ApiResult.Success).value as LeaderboardUserInfoResponse).nickname)
    }
}
