/*
 * Shows the highway code list inside the exam theme, using a view model that keeps a stack of
 * opened levels. Choosing an entry either pushes it onto that stack, sends the "fines" entry to an
 * external store page, or opens a bundled local page. Back pops the stack until only the root is
 * left, then closes the activity. Every resume is reported through ScreenEvents.
 */
package org.fenromex.pdd.ui.screens.pdd

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.core.ExamTheme
import app.core.HighwayCodeScreen
import app.core.PackageHelper
import app.core.PddViewModel
import app.core.ScreenEvents
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.activities.base.ExamActivity
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

class PddActivity: ExamActivity() {

    override val screenName: String = "pdd"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ExamTheme {
                // Providing null turns off the Material elevation overlay, so raised surfaces keep
                // their plain theme colours in dark mode.
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    val vm = viewModel<PddViewModel>()
                    // An entry with no file name is a nested list that the view model opens in
                    // place; an entry with a file name is a leaf page shown outside this screen.
                    val openItem = { itemInfo: HighwayCodeItemInfo ->
                        if (itemInfo.fileName.isNullOrBlank()) {
                            vm.openItem(itemInfo)
                        } else {
                            if (itemInfo.fileName == "fines") {
                                PackageHelper.openUrl(
                                    this@PddActivity,
                                    "https://play.google.com/store/apps/details?id=org.fenromex&referrer=utm_source%3Dexam_pdd%26utm_term%3Dpdd_list%26utm_content%3Darticle_fines%26utm_campaign%3Dcross_app_promotion_pdd",
                                    "ПДД и Знаки/",
                                    true
                                )
                            } else {
                                // The file name is added to the local pages folder, so a fileName
                                // of "ch1.html" becomes "httppages/pddhttp/ch1.html".
                                BrowserActivity.openLocal(
                                    this@PddActivity,
                                    itemInfo.name,
                                    "httppages/pddhttp/" + itemInfo.fileName,
                                    "hwc_chapter"
                                )
                            }
                        }
                    }
                    // Only the top of the stack is drawn, and last() throws on an empty list, so
                    // the view model must always hold at least the root level.
                    HighwayCodeScreen(
                        data = vm.items().last(),
                        searchString = vm.searchString(),
                        openItem = openItem,
                    ) {
                        // At the root level back closes the screen, otherwise the last opened item is dropped
                        if (vm.items().size == 1) {
                            finish()
                        } else {
                            vm.removeItem(vm.items().last())
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenEvents.onPddResumed()
    }
}
