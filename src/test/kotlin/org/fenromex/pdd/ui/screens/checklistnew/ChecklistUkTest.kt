/*
 * Checks that the UK guide switches from its bundled points to the server's copy. The first launch
 * must show a bundled point and lack one that only the server's copy holds. A download from
 * ParamsServer, which serves the files of the stubs/params folder, then stores the server's copy,
 * and a second launch must show that extra point. The stage question is marked shown first, so the
 * guide opens straight to its points.
 */
package org.fenromex.pdd.ui.screens.checklistnew

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.QuizProgressStore
import app.core.ServerChecklistStorage
import com.exam.stub.ParamsServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The UK flavour's driver's-licence guide (the surefire execution `uk-flavour` runs this class with -Dpdd.region=UK):
 * it shows the bundled points until a download from the params host brings the server's copy, which then wins.
 */
@RunWith(AndroidJUnit4::class)
class ChecklistUkTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun bundledPointsShowUntilTheServerCopyIsDownloaded() {
        runBlocking { QuizProgressStore(app).markStageQuestionShown() }
        ActivityScenario.launch(ChecklistNewActivity::class.java).use {
            compose.onNodeWithText("Pass the theory test").assertExists()
            compose.onNodeWithText("Consider Pass Plus").assertDoesNotExist()
        }
        // The folder path is relative to the test's working directory; use closes the server once
        // the blocking download returns.
        ParamsServer(File("stubs/params")).install().use { runBlocking { ServerChecklistStorage(app).download() } }
        ActivityScenario.launch(ChecklistNewActivity::class.java).use {
            // The new point may lie below the visible area, so it is scrolled to before the check.
            compose.onNodeWithText("Consider Pass Plus").performScrollTo().assertExists()
        }
    }
}
