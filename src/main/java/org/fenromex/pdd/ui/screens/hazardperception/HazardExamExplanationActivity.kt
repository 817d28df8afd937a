/*
 * Routes into the hazard perception exam and shows its explanation screen while a download view
 * model decides where to go next. The companion `launch` sends non-premium users to the purchase
 * screen. Premium users go straight to the result screen only when the hazard description flag is
 * already set and every clip is available; otherwise they open this activity. `onCreate` sets that
 * flag, draws the screen and reacts to the view model's UI state by finishing, or by opening the
 * explanation activity and then finishing.
 */
package org.fenromex.pdd.ui.screens.hazardperception

import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import app.core.ClipsListStorage
import app.core.Clip
import app.core.DataStorage
import app.core.DownloadViewModel
import app.core.EntrySource
import app.core.ExamTheme
import app.core.HazardExamExplanationScreen
import app.core.FormState
import app.core.HazardSettings
import app.core.ResultRepository
import app.core.TestLauncher
import app.core.setContentWithCompatibleInsets
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class HazardExamExplanationActivity : Hilt_HazardExamExplanationActivity() {

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var hazardTestDataStorage: HazardSettings

    @Inject
    lateinit var fileDownloadRepository: ResultRepository

    @Inject
    lateinit var clipsListStorage: ClipsListStorage

    @Inject
    lateinit var mainDataStorage: DataStorage

    override val screenName: String = "hazard_exam_explanation"

    companion object {

        /**
         * The flag is read once with `first()` rather than observed. For an empty `clips` list,
         * `any` returns false, so a set flag leads straight to the result screen. If even one clip
         * state has `isAvailable` false, this activity opens with the "from" extra instead.
         */
        fun launch(act: Activity, from: String, isPremium: Boolean, hazardMainDataStorage: DataStorage, clips: List<Clip>) {
            if (isPremium) {
                CoroutineScope(Dispatchers.Main).launch {
                    val needDwnlCard = hazardMainDataStorage.observeHazardDescShown().first()
                    if (needDwnlCard) {
                        val c = clips.map { it.state }
                        val anyFalse = c.any { !it.value.isAvailable } // there is at least 1 file not downloaded
                        if (!anyFalse) {
                            HazardResultActivity.start(act, from)
                            return@launch
                        }
                    }
                    startActivityWithExtras(act, HazardExamExplanationActivity::class.java) { putString("from", from) }
                }
            } else {
                BuyPremiumActivity.start(act, from, EntrySource.HazardPerception)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the flag here means the first premium visit always shows this screen. Later
        // `launch` calls can skip it once all clips are available.
        lifecycleScope.launch { mainDataStorage.setHazardDescShown() }
        setContentWithCompatibleInsets {
            ExamTheme {
                val rr = hiltViewModel<DownloadViewModel>()
                LaunchedEffect(Unit) {
                    rr.uiStateFlow.filterNotNull().onEach { dr ->
                            when (dr) {
                                FormState.IdleState -> finish()
                                is FormState.LoadedState -> {
                                    // A missing "from" extra is passed on as "unknown".
                                    HazardExplanationActivity.start(
                                        this@HazardExamExplanationActivity,
                                        intent.getStringExtra("from") ?: "unknown",
                                        dr.clipIds,
                                        hazardTestDataStorage,
                                        fileDownloadRepository,
                                        clipsListStorage,
                                        testStarter,
                                        mainDataStorage
                                    )
                                    // Finishing right after starting the next activity keeps this
                                    // screen out of the back stack.
                                    finish()
                                }
                            }
                            rr.clearUiState()
                    }.launchIn(lifecycleScope)
                }
                HazardExamExplanationScreen(rr.infoHolder)
            }
        }
    }
}
