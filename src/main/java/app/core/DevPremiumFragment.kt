/*
 * Shows a bottom sheet with a read-only premium status. onCreateView reads the premium StateFlow
 * once from the app's repository and hands it to DevPremiumStatus. DevPremiumStatus collects it
 * while the view is at least started and redraws on every change.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * Developer page "premium" of the settings: shows whether premium is active, read from
 * [SelnodexRepository]. It only reports the state; premium comes from a purchase alone, so the
 * page offers no control that sets or overrides it.
 */
class DevPremiumFragment : BaseFragment() {

    /**
     * Returns a ComposeView built on the activity context. The flow is fetched before composition,
     * so every recomposition reuses the same flow.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val premium = requireContext().getExamApp().selnodexRepository.get().getPremiumFlow()
        return ComposeView(requireActivity()).apply {
            setContent {
                ExamTheme {
                    // Closing the sheet removes this fragment.
                    bottomSheet(true, { NavigationHelper.removeFragment(this@DevPremiumFragment) }) {
                        DevPremiumStatus(premium)
                    }
                }
            }
        }
    }
}

/**
 * Pads by the horizontal and bottom safe-drawing insets plus 16, 28, 16 and 20 dp (left, top,
 * right, bottom). The top uses no system inset, so it gets exactly 28 dp, and the sides and bottom
 * clear the system bars.
 */
@Composable
private fun DevPremiumStatus(premium: StateFlow<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    .add(WindowInsets(16.dp, 28.dp, 16.dp, 20.dp))
                    .asPaddingValues()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The labels are fixed Russian strings rather than string resources, so they do not follow
        // the device language.
        Text(
            text = "Статус премиума",
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleLarge(MaterialTheme.typography)
        )
        Spacer(Modifier.height(8.dp))
        // collectAsStateWithLifecycle stops collecting below STARTED and picks up the current
        // value when it resumes, so the label is up to date when the sheet returns.
        val isActive = premium.collectAsStateWithLifecycle().value
        Text(
            text = if (isActive) "Активный" else "Неактивный",
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}
