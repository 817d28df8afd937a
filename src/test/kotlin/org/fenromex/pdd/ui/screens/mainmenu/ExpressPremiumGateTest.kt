/*
 * Checks that express mode is gated behind premium. With the params and leaderboard servers
 * installed and the intro marked complete, the user counts as returning. The test clears any
 * screens the menu opened on its own, taps Express and expects the paywall as the next started
 * screen.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Express mode is a premium mode: a returning user without premium who taps it in the main menu
 * lands on the paywall.
 */
@RunWith(AndroidJUnit4::class)
class ExpressPremiumGateTest {
    companion object {
        @JvmStatic @BeforeClass fun startServers() {
            // The params server serves its answers from the "stubs/params" directory.
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test fun expressSendsAnUnpaidUserToThePaywall() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // With the intro marked complete, the menu opens as it would for a returning user instead
        // of sending the user into onboarding.
        OnboardingActivity.markIntroComplete(app)
        ActivityScenario.launch(MenuActivity::class.java).use {
            compose.waitForIdle()
            // Screens the menu opened on its own (sale, consent) are not the user's tap.
            while (shadowOf(app).nextStartedActivity != null) Unit
            compose.onNodeWithText("Express").performClick()
            compose.waitForIdle()
            // The safe calls turn a missing intent into a null class name, which fails the
            // comparison with a clear message.
            assertEquals(BuyPremiumActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }
}
