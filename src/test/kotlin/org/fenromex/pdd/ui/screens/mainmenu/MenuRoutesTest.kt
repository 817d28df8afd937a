/*
 * Drives the main menu through Compose semantics and checks which screen, and which extras, each
 * home item, the share action and each settings row start, as recorded by Robolectric. Every check
 * goes through open, which first drains earlier starts, so each assertion sees only the intent its
 * own click produced. All checks run in one launched activity and in a fixed order: home items,
 * the streak chip, share, the plan tab, then the settings tab. The settings rows can only be found
 * after the Settings tab has been clicked.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.aboutapp.AboutAppActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestActivity
import org.fenromex.pdd.ui.screens.pdd.HighwayCodeActivity
import org.fenromex.pdd.ui.screens.quiz.screens.QuizActivity
import org.fenromex.pdd.ui.screens.settings.SettingsActivity
import org.fenromex.pdd.ui.screens.statistics.StatisticsActivity
import org.fenromex.pdd.ui.screens.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The main menu of a returning user: its tabs switch by a click, and each home and settings item
 * starts its screen through the menu's event handlers.
 */
@RunWith(AndroidJUnit4::class)
class MenuRoutesTest {
    /**
     * An empty rule, because ActivityScenario launches the activity; the rule is only used to find
     * the activity's Compose nodes and wait on them.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Clicks the item and answers the screen it started (and its extras), skipping earlier starts. */
    private fun open(text: String): android.content.Intent? {
        // Pops every pending start until the queue is empty, so the value returned below belongs
        // to this click and not to the launch or to an earlier item.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The click action itself: a row scrolled into view may lie under the bottom bar.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        // Lets the click handler and recomposition finish before the start queue is read, so a
        // start made by the handler is already recorded.
        compose.waitForIdle()
        // This is null when the click started nothing, as for a tab switch; callers that only
        // switch tabs ignore it.
        return shadowOf(app).nextStartedActivity
    }

    @Test fun tabsAndItemsOpenTheirScreens() {
        ActivityScenario.launch(MenuActivity::class.java).use { sc ->
            compose.waitForIdle()
            // Home: the Russian build opens its features directly; express needs premium.
            val home = listOf(
                "Start" to StatisticsActivity::class.java,
                "Exam" to TestActivity::class.java,
                "Express" to BuyPremiumActivity::class.java,
                "Patrol test" to PatrolTestActivity::class.java,
                "Highway code" to HighwayCodeActivity::class.java,
                "Marathon" to TestActivity::class.java,
                "Quiz" to QuizActivity::class.java,
            )
            // The item text is also the assertion message, so a failure names the item; Exam and
            // Marathon both expect the test screen, and only the class name is compared.
            home.forEach { (item, screen) -> assertEquals(item, screen.name, open(item)?.component?.className) }
            // Start is clicked a second time to read its extras: the from extra tells the
            // statistics screen that it was opened from the main menu.
            assertEquals("main", open("Start")?.getStringExtra("from"))

            // The streak chip opens the daily streak popup over the menu.
            open("0")
            // The popup is a fragment, not an activity, so it does not appear in the start queue;
            // it is found by simple class name among the activity's fragments, read on the main
            // thread through onActivity.
            sc.onActivity { a -> assertTrue(a.supportFragmentManager.fragments.any { it.javaClass.simpleName == "InfoPopupFragment" }) }

            // Share hands the chooser the menu's image as a content URI of the app's file provider. FileProvider caches
            // its roots statically, and Robolectric gives each test a new files dir: attaching it clears the cache.
            Robolectric.setupContentProvider(androidx.core.content.FileProvider::class.java)
            // The share start is a chooser, so the actual send intent is nested under
            // EXTRA_INTENT, and the image URI is the EXTRA_STREAM of that inner intent.
            val shared = open("Share")?.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)
            assertEquals("content", shared?.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)?.scheme)

            open("Plan")
            // Plan only switches the tab and starts nothing, so the tab is checked by its title,
            // taken from a string resource.
            compose.onNodeWithText(app.getString(R.string.plan_title)).assertExists()

            open("Settings")
            // Settings rows are looked up through string resources rather than fixed text, so the
            // lookup follows whatever locale the resources resolve to.
            val theme = open(app.getString(R.string.theme_title))
            assertEquals(SettingsActivity::class.java.name, theme?.component?.className)
            // Several rows open the same settings screen, and the settings_type extra chooses
            // which page it shows; here that is the theme page.
            assertEquals("Theme", theme?.getStringExtra("settings_type"))
            assertEquals(AboutAppActivity::class.java.name, open(app.getString(R.string.about_the_app))?.component?.className)
        }
    }
}
