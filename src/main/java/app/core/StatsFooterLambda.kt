/*
 * Draws the statistics footer as a column that fills all available space, uses the theme's main
 * background, and holds footer content in the default style.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object StatsFooterLambda {
    @Composable
    fun renderFooter() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getMainBG(MaterialTheme.colors))
        ) {
            // The padding comes before fillMaxWidth, so the content fills the width that remains
            // inside a 24dp top inset and 16dp side insets.
            StatsComponents.renderFooterContent(
                StatsFooterStyles.default(),
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
    }
}
