/*
 * Shows the online learning promo screen in Compose and finishes the activity when that screen
 * invokes its close callback. The content nests the app theme, then an elevation-overlay override,
 * then the screen itself.
 */
package org.fenromex.pdd.ui.screens.onlinelearning

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.core.ExamTheme as AppTheme
import app.core.OnlineLearningPromoScreen
import org.fenromex.pdd.ui.activities.ActivityWithStyling

class OnlineLearningPromoActivity : ActivityWithStyling() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PromoContent()
        }
    }

    @Composable
    private fun PromoContent() {
        AppTheme {
            ProviderContent()
        }
    }

    @Composable
    private fun ProviderContent() {
        // Providing null disables Material's elevation overlay, so surfaces are not lightened by
        // elevation in dark theme.
        CompositionLocalProvider(LocalElevationOverlay provides null) {
            ScreenContent()
        }
    }

    @Composable
    private fun ScreenContent() {
        // Closing the screen finishes this activity
        val closeAction = remember(this) { CloseAction(activity = this) }
        OnlineLearningPromoScreen(closeAction)
    }

    /**
     * Implements the function type () -> Unit, so an instance can be passed wherever the screen
     * expects a plain callback.
     */
    private class CloseAction(
        private val activity: OnlineLearningPromoActivity
    ) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }
}
