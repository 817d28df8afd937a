/*
 * Fills all available space with ThemeColors' main background and shows DevSettingsScreen there,
 * seeded from DevSettingsState.getDefault().
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object DevSettingsActionComposable {
    @Composable
    fun renderActionButton() {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors))
        ) {
            DevSettingsScreen(DevSettingsState.getDefault(),
                onBackClick = { emptyAction() })
        }

    }

    /**
     * Back clicks go to this no-op, so pressing back on the screen does nothing.
     */
    private fun emptyAction() {}
}
