/*
 * Drives the theme page of SettingsActivity through the two taps a user needs to force dark mode.
 * After each tap it polls the SettingsStore's darkModeFlow until the stored value turns false and
 * then true. It then opens a fresh AboutAppActivity to check AppCompat's process-wide night mode
 * and that activity's configuration. The store is captured from the running activity so the @After
 * method can undo both the stored choice and the global night mode.
 */
package org.fenromex.pdd.ui.screens.settings

import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.SettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.aboutapp.AboutAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The theme page of the settings: leaving the system theme and picking dark stores the choice,
 * and the next screen opens dark.
 */
@RunWith(AndroidJUnit4::class)
class ThemeSettingsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    /**
     * This stays null until the activity is running, so teardown still works when launch fails
     * before it is set.
     */
    private var store: SettingsStore? = null

    /**
     * AppCompatDelegate's default night mode is static for the whole process, so both it and the
     * stored choice are reset here; otherwise later tests would start dark.
     */
    @After fun followSystemAgain() {
        runBlocking { store?.setDarkModeEnabled(null) }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test fun darkThemeShowsOnTheNextScreen() {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("settings_type", "Theme")
        ActivityScenario.launch<SettingsActivity>(intent).use { sc ->
            sc.onActivity { store = it.settings }
            compose.waitForIdle()
            compose.onNodeWithText(app.getString(R.string.use_system_theme_title)).performClick()
            // Turning off the system-theme switch must first store an explicit false before a
            // theme option can be picked; each poll reads the flow's current value with
            // runBlocking.
            compose.waitUntil(5000) { runBlocking { store!!.darkModeFlow.first() } == false }
            compose.waitForIdle()
            compose.onNodeWithText(app.getString(R.string.dark_theme_option)).performClick()
            // The stored value must flip to true before the scenario closes, so the next screen
            // sees the saved choice.
            compose.waitUntil(5000) { runBlocking { store!!.darkModeFlow.first() } == true }
        }
        // A new activity, launched after the settings screen is closed, shows that the choice is
        // applied when a screen is created and not only to the page that set it.
        ActivityScenario.launch(AboutAppActivity::class.java).use { sc ->
            compose.waitForIdle()
            sc.onActivity {
                assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
                // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other
                // configuration flags don't affect the comparison.
                assertEquals(Configuration.UI_MODE_NIGHT_YES, it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            }
        }
    }
}
