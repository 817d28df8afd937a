/*
 * Shows the exam setup screen in Compose and turns its click events into navigation. The screen
 * reads settings from a QuizSettingsViewModel, and user actions come back through that view
 * model's result flow. The activity collects that flow and either opens the premium purchase
 * screen or starts a timed test through the injected launcher, then clears the event.
 */
package org.fenromex.pdd.ui.screens.internalexam

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import app.core.EntrySource
import app.core.ExamClickEvent
import app.core.ExamTheme
import app.core.QuizSettingsViewModel
import app.core.TestLauncher
import app.core.InternalExamSetupScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class InternalExamSetupActivity : Hilt_InternalExamSetupActivity() {
    override val screenName: String
        get() = "internal_exam_setup"

    /**
     * Hilt fills this during super.onCreate, so it is set before the collector below can use it.
     */
    @Inject
    lateinit var testStarter: TestLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel by viewModels<QuizSettingsViewModel>()

        // Handle each pending click event once, then clear it in the view model
        viewModel.result
            .filterNotNull()
            .onEach {
                when (it) {
                    ExamClickEvent.OnBuyPremiumClick -> {
                        BuyPremiumActivity.start(
                            act = this,
                            from = "other",
                            placement = EntrySource.Common,
                        )
                    }
                    is ExamClickEvent.OnStartExamClick -> {
                        testStarter.startTimedTest(
                            act = this,
                            data = it.data,
                        )
                    }
                }
                viewModel.clearResult()
            }
            .launchIn(lifecycleScope)

        setContent {
            ExamTheme {
                CompositionLocalProvider(
                    LocalElevationOverlay provides null,
                ) {
                    InternalExamSetupScreen(
                        info = viewModel.settings,
                        onBackClick = ::finish,
                    )
                }
            }
        }
    }
}
