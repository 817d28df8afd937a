/*
 * Lets the user pick a US state and applies that choice across the app. onCreate requires a "from"
 * extra, collects chosen-state events from the view model and renders the Compose screen. For each
 * chosen state, selectState resets state-specific data if the state changed, saves the state,
 * imports questions, opens the refund screen when coming from onboarding, and closes. Callers
 * should open it through start, which supplies the required extra.
 */
package org.fenromex.pdd.ui.screens.choosestate

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.core.ac3
import app.core.AbTestManager
import app.core.Analytics
import app.core.AppComposables.ChooseStateScreen
import app.core.DatabaseHelper
import app.core.ExamTheme
import app.core.ExpressHelper
import app.core.FavoriteQuestionsManager
import app.core.FeatureFlags
import app.core.HazardRepository
import app.core.PlanRepository
import app.core.QuestionsImporter
import app.core.QuestionsProvider
import app.core.Region
import app.core.StatisticsRepository
import app.core.TicketsRepository
import app.core.ThemesRepository
import app.core.UsaStatesManager
import app.core.UsaStatesResult
import app.core.UsaStatesViewModel
import app.core.setContentWithCompatibleInsets
import app.core.startActivityWithExtras
import app.core.databaseName
import org.fenromex.pdd.ui.screens.onboarding.ActivityRefund

@AndroidEntryPoint
class ChooseStateActivity : BaseComposeActivity() {

    @Inject
    lateinit var questionsProvider: QuestionsProvider

    @Inject
    lateinit var databaseHelper: DatabaseHelper

    @Inject
    lateinit var usaStatesManager: UsaStatesManager

    @Inject
    lateinit var statistics: StatisticsRepository

    @Inject
    lateinit var learningPlanRepository: PlanRepository

    @Inject
    lateinit var themesRepository: ThemesRepository

    @Inject
    lateinit var expressHelper: ExpressHelper

    @Inject
    lateinit var ticketsRepository: TicketsRepository

    @Inject
    lateinit var hazardRepository: HazardRepository

    @Inject
    lateinit var favoriteQuestionsManager: FavoriteQuestionsManager

    @Inject
    lateinit var appSettings: AbTestManager

    override val screenName: String
        get() = "choose_state"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is mandatory: launching without it throws here, so every caller must pass it,
        // as start does.
        val from = intent.getStringExtra("from")
            ?: throw IllegalArgumentException("from extra is required")

        val viewModel: UsaStatesViewModel by viewModels()

        ac3.y(viewModel.stateResult)
            .onEach { event ->
                viewModel.clearPending()
                when (event) {
                    is UsaStatesResult.StateChosen -> selectState(event, from)
                }
            }
            .launchIn(lifecycleScope)

        setContentWithCompatibleInsets {
            ExamTheme {
                ChooseStateScreen(
                    info = viewModel.actions,
                    dialogVisible = from == "onboarding",
                    onBackClick = { finish() }
                )
            }
        }
    }

    private fun selectState(event: UsaStatesResult.StateChosen, from: String) {
        // Switching to another state reloads all state-specific content
        if (FeatureFlags.region.let { it as? Region.UnitedStates }?.state != event.state) {
            // NonCancellable keeps this reset running after finish() below destroys the activity
            // and cancels lifecycleScope. The code below does not wait for it, so saving and
            // importing may run before the reset completes.
            lifecycleScope.launch(NonCancellable) {
                statistics.clearStats() {}
                learningPlanRepository.clearAnswers()
                themesRepository.refreshThemes()
                expressHelper.reset()
                ticketsRepository.load()
                hazardRepository.clearMainData()
                favoriteQuestionsManager.reload()
            }
        }

        // The new state is stored only after the check above, because that check must read the
        // region from before setState changes it.
        usaStatesManager.saveState(event.state)
        FeatureFlags.setState(event.state)
        Analytics.setDatabase(event.state.databaseName())
        // Import errors reach this callback, which records them in Crashlytics and sends unsent
        // reports right away rather than on a later launch.
        QuestionsImporter.importQuestions(databaseHelper, questionsProvider, false) {
            Firebase.crashlytics.recordException(it)
            Firebase.crashlytics.sendUnsentReports()
        }

        if (from == "onboarding") {
            ActivityRefund.start(this)
        }

        // Every path closes this screen, whether or not the refund screen was started.
        finish()
    }

    companion object {
        /**
         * This is the expected way to open the screen, since it adds the "from" extra that
         * onCreate requires.
         */
        fun start(act: Activity, from: String) {
            startActivityWithExtras(
                act,
                ChooseStateActivity::class.java
            ) {
                putString("from", from)
            }
        }
    }
}
