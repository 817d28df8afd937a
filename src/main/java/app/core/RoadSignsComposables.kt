/*
 * Holds ready-made composable lambdas for the road signs grid. Two are spacer items that can only
 * run as LazyGridItemScope content. The third is a full-size box that draws the road signs section
 * from preview state on the theme's main background.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object RoadSignsComposables {
    val smallSpacer: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    val largeSpacer: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * Fills all the space it is given and pins the section to the top-start corner.
     */
    val box: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(ThemeColors.getMainBG(MaterialTheme.colors)),
            contentAlignment = Alignment.TopStart,
        ) {
            RoadSignsSection(info = RoadSignsUiState.Preview.state())
        }
    }
}
