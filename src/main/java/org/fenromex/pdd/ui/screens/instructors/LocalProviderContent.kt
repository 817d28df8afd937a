/*
 * Wraps ScreenContent in a scope that overrides one composition local, and passes the activity and
 * lazy view model through unchanged.
 */
package org.fenromex.pdd.ui.screens.instructors

import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.core.InstructorsViewModel

@Composable
internal fun LocalProviderContent(
    viewModel: InstructorsActivity,
    viewModel2: Lazy<InstructorsViewModel>,
) {
    // The screen is drawn without the elevation overlay.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        // Composables inside read the overridden value unless they provide their own.
        ScreenContent(viewModel, viewModel2)
    }
}
