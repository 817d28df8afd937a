/*
 * Hosts the checklist screen. onCreate starts analytics and sets Compose content in the app theme,
 * passing the view model and the license manager's state to CheckListScreen. onResume asks the
 * view model to recompute progress, so points that changed while the screen was away show up on
 * return.
 */
package org.fenromex.pdd.ui.screens.checklist

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import app.core.AccessPolicy
import app.core.ExamTheme as AppTheme
import app.core.CheckListScreen
import app.core.LicenseManager
import app.core.Analytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CheckListActivity : Hilt_CheckListActivity() {

    override val screenName: String = "checklist"

    private val viewModel: CheckListViewModel by viewModels()

    @Inject
    lateinit var licenseManager: LicenseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.start()
        setContent {
            AppTheme {
                // Providing null turns off Material's elevation overlay, so raised surfaces in
                // this screen get no dark-theme tint.
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    CheckListScreen(
                        viewModel = viewModel,
                        licenseInfo = licenseManager.asState()
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshProgress()
    }

    companion object {
        /**
         * True when either tier is held. A user with neither gets false.
         */
        fun isFullAccess() = AccessPolicy.hasBasic() || AccessPolicy.hasPremium()
    }

}
