/*
 * Shows the road-signs quiz screen in Compose and turns the view model's one-shot events into
 * actions: the premium purchase screen, closing, starting a range test, or opening a bundled page
 * in the browser. Events are collected in lifecycleScope before setContent runs. Each handled
 * event is then cleared on the interactor.
 */
package org.fenromex.pdd.ui.screens.roadsigns

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.Analytics
import app.core.EntrySource
import app.core.ExamTheme
import app.core.RoadSignsEvent
import app.core.RoadSignsSection
import app.core.RoadSignsTicketsViewModel
import app.core.TestLauncher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class RoadSignsActivity : Hilt_RoadSignsActivity() {
    @Inject lateinit var testStarter: TestLauncher

    override val screenName: String = "road_signs_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModels() creates the view model lazily and keeps it across configuration changes, so
        // the event collector and the composed section share one instance.
        val viewModel: RoadSignsTicketsViewModel by viewModels()
        // Null means no pending event and is skipped. The collection lives in lifecycleScope, so
        // it stops when the activity is destroyed.
        viewModel.themesInteractor.events
            .filterNotNull()
            .onEach {
                when (it) {
                    RoadSignsEvent.OpenPremium -> BuyPremiumActivity.start(this, "road signs quiz", EntrySource.Common)
                    RoadSignsEvent.Close -> finish()
                    is RoadSignsEvent.StartRange -> testStarter.startRangeTest(this, it.from, it.to, it.questions)
                    RoadSignsEvent.OpenBook -> {
                        Analytics.logRoadSignsBookOpened()
                        BrowserActivity.openLocal(this, "", "pdd19.html", "")
                    }
                }
                // The event has been handled, so it is cleared
                viewModel.themesInteractor.clearEvent()
            }
            .launchIn(lifecycleScope)
        setContent {
            ExamTheme {
                RoadSignsSection(viewModel.themesState)
            }
        }
    }

    companion object {
        /**
         * Analytics is logged before the activity is launched, so every entry through this helper
         * is counted.
         */
        fun start(activity: Activity) {
            Analytics.logRoadSignsQuizOpened()
            activity.startActivity(Intent(activity, RoadSignsActivity::class.java))
        }
    }
}
