/*
 * Shows the checklist screen in Compose and runs two lifecycle-bound flow collections beside it.
 * One watches the progress store and shows CurrentStageQuestionFragment on each false value. The
 * other collects the view model's uiState while the activity is started; when the state holds a
 * selected item, it opens BrowserActivity and then calls clearSelection. The Compose content reads
 * the same uiState for screenInfo, so the screen and the browser navigation share one view model
 * instance.
 */
package org.fenromex.pdd.ui.screens.checklistnew

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.core.ChecklistScreen
import app.core.ChecklistUiState
import app.core.CheckListViewModel
import app.core.CurrentStageQuestionFragment
import app.core.PopupDialog
import app.core.QuizProgressStore
import app.core.showIn
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

class ChecklistNewActivity : Hilt_ChecklistNewActivity() {

    @Inject
    lateinit var checklistProgressStorage: QuizProgressStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Open the guide whenever the storage reports false
        checklistProgressStorage.observeStageQuestionShown()
            .filter { !it }
            .onEach {
                // Each false emission shows a new fragment instance, and the collection ends when
                // lifecycleScope is cancelled on destroy.
                CurrentStageQuestionFragment().showIn(this)
            }
            .launchIn(lifecycleScope)
        // The Lazy is passed to the collector so that it resolves the same CheckListViewModel
        // instance as the delegate below, and only on first use.
        val viewModelLazy = viewModels<CheckListViewModel>()
        val viewModel by viewModelLazy
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so a selection still held in
            // the state is handled again when the activity comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect(BrowserNavigationCollector(this@ChecklistNewActivity, viewModelLazy))
            }
        }
        setContent {
            PopupDialog {
                CompositionLocalProvider(
                    LocalElevationOverlay provides null,
                ) {
                    val screenInfo = viewModel.uiState.collectAsStateWithLifecycle().value.screenInfo
                    ChecklistScreen(
                        info = screenInfo,
                        onBackClick = {
                            finish()
                        },
                    )
                }
            }
        }
    }

    override val screenName: String get() {
        return "guide"
    }

    // Opens the page from the state in the browser, then refreshes the view model
    private class BrowserNavigationCollector(
        private val activity: ChecklistNewActivity,
        private val viewModelLazy: Lazy<CheckListViewModel>,
    ) : FlowCollector<ChecklistUiState> {
        override suspend fun emit(value: ChecklistUiState) {
            handleUiState(value)
        }

        private suspend fun handleUiState(state: ChecklistUiState) {
            // With no selected item there is nothing to open, and the state is skipped without
            // clearing.
            val page = state.selectedItem ?: return
            BrowserActivity.open(
                context = activity,
                title = page.url ?: page.title.orEmpty(),
                url = page.description.orEmpty(),
                "",
            )
            // Clearing after the open keeps the same selected item from opening a second browser
            // when the state is collected again.
            viewModel.clearSelection()
        }

        private val viewModel: CheckListViewModel
            get() = viewModelLazy.value
    }
}
