/*
 * Opens the about screen with ActivityScenario and inspects it through an empty Compose rule,
 * which attaches to the Compose content of the activity that is already running. It checks the
 * version line, then taps the legal text where the domain lies, because the link is an annotation
 * on part of a text node and not a node of its own. The tap point comes from the text's layout,
 * and the intent the tap starts is read from the application's shadow.
 */
package org.fenromex.pdd.ui.screens.aboutapp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The about screen shows the version and the legal text of the build's country; its link opens in
 * the in-app browser when no other app takes it.
 */
@RunWith(AndroidJUnit4::class)
class AboutAppTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    @Test fun showsVersionAndOpensTheLegalLink() {
        ActivityScenario.launch(AboutAppActivity::class.java).use {
            // The expected line is built from the same format string and version name the screen
            // uses, so it holds for any build version.
            compose.onNodeWithText(app.getString(R.string.app_version_format, app.appInfo.get().versionName)).assertExists()
            // A tap on the domain inside the legal text, where its link annotation lies.
            val legal = compose.onNodeWithText("гибдд.рф", substring = true).performScrollTo()
            val layouts = mutableListOf<TextLayoutResult>()
            // The semantics action fills the list with the node's current text layout. If the node
            // has none, the list stays empty and the next line throws.
            legal.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            // Two characters past the domain's start lands inside its link span and not on its
            // edge: if the domain starts at offset 40, the box of character 42 is tapped.
            val box = layouts[0].getBoundingBox(layouts[0].layoutInput.text.text.indexOf("гибдд.рф") + 2)
            legal.performTouchInput { click(box.center) }
            compose.waitForIdle()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started?.component?.className)
            // The browser gets the address in its "extra_url" string extra.
            assertEquals("https://гибдд.рф/", started?.getStringExtra("extra_url"))
        }
    }
}
