/*
 * Hosts the online learning Compose screen in a styled activity and hands it a view model owned by
 * the activity.
 */
package org.fenromex.pdd.ui.screens.onlinelearning

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import app.core.OnlineLearningScreen
import app.core.OnlineLearningViewModel
import androidx.compose.material.Surface as SurfaceContainer
import app.core.ExamTheme as ThemedContainer
import org.fenromex.pdd.ui.activities.ActivityWithStyling

class OnlineLearningActivity : ActivityWithStyling() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off fitting to system windows, so content draws behind the status and navigation
        // bars and the screen must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The view model is created lazily on first access and is kept across configuration
        // changes.
        val vm by viewModels<OnlineLearningViewModel>()
        setContent {
            SurfaceContainer {
                ThemedContainer {
                    OnlineLearningScreen(vm)
                }
            }
        }
    }
}
