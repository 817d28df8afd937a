/*
 * Opens SettingsActivity on its developer page and walks two entries in one run. Clicking the
 * "Премиум" item must only bring up the "Неактивный" state text, while the premium repository
 * keeps reporting non-premium. The "Open test paywall" entry must start BuyPremiumActivity with
 * "developer_settings" in its "from" extra. Robolectric records that start instead of running it,
 * so the test reads the intent back from the shadow application.
 */
package org.fenromex.pdd.ui.screens.settings

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The developer page: its premium item only reports the state (no switch opens premium), and the
 * test paywall goes to the purchase screen.
 */
@RunWith(AndroidJUnit4::class)
class DevSettingsTest {
    /**
     * An empty compose rule owns no activity, so it inspects whatever Compose content the
     * ActivityScenario below puts on screen.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    @Test fun premiumItemShowsStateAndTestPaywallOpensPurchase() {
        // The "settings_type" extra chooses which settings page the activity builds; "Dev" gives
        // the developer page.
        val intent = Intent(app, SettingsActivity::class.java).putExtra("settings_type", "Dev")
        ActivityScenario.launch<SettingsActivity>(intent).use {
            compose.onNodeWithText("Премиум").performSemanticsAction(SemanticsActions.OnClick)
            // This polls the semantics tree for up to 5000 ms until the state label exists, and
            // fails with a timeout if it never shows.
            compose.waitUntil(5000) { compose.onAllNodesWithText("Неактивный").fetchSemanticsNodes().isNotEmpty() }
            assertFalse(app.selnodexRepository.get().isPremium())

            compose.onNodeWithText("Open test paywall").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            // This pops the next start intent the shadow application recorded, or gives null if
            // none was recorded; the safe calls below turn a missing start into an assertion
            // failure rather than a crash.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BuyPremiumActivity::class.java.name, started?.component?.className)
            // The "from" extra tells the purchase screen which entry point opened it.
            assertEquals("developer_settings", started?.getStringExtra("from"))
        }
    }
}
