/*
 * Base for the app's Hilt activities: it turns on edge-to-edge, follows the stored dark-mode
 * setting, and reports the subclass's screen name to analytics on every pause.
 */
package org.fenromex.pdd.ui.activities.base

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import app.core.Analytics
import app.core.NavigationState
import app.core.NightModeController
import app.core.SettingsStore
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class ExamActivity : Hilt_ExamActivity() {
    @Inject
    lateinit var settings: SettingsStore

    val navigationState = NavigationState()
    val darkModeState = NightModeController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Collected in lifecycleScope, so collection ends when the activity is destroyed; every
        // emitted value, null included, goes to onDarkModeChanged.
        settings.darkModeFlow
            .onEach { isDarkMode ->
                onDarkModeChanged(isDarkModeEnabled = isDarkMode)
            }
            .launchIn(lifecycleScope)
    }

    override fun onPause() {
        Analytics.trackScreen(screenName = screenName)
        super.onPause()
    }

    /**
     * Subclasses that override this must call super to keep the night mode applied.
     */
    open fun onDarkModeChanged(isDarkModeEnabled: Boolean?) {
        darkModeState.applyNightMode(isDarkModeEnabled)
    }

    abstract val screenName: String
}
