/*
 * Renders a developer screen that lists variations as checkbox rows under a title.
 * DevChooseVariationScreen lays out the column and passes each entry of info.variations to
 * Variation. Variation reads the entry's selected flow for the checkbox state, and both row taps
 * and checkbox changes call that entry's onClick.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DevChooseVariationScreen(
    info: DevChooseVariationScreenInfo,
    modifier: Modifier = Modifier
) {
    // Safe-drawing insets are kept only for the sides and bottom, then 28dp is added on top and
    // 20dp below, so the top padding is exactly 28dp.
    Column(
        modifier = modifier.padding(
            WindowInsets.safeDrawing
                .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                .add(WindowInsets(top = 28.dp, bottom = 20.dp))
                .asPaddingValues()
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Choose variation",
            modifier = Modifier
                .padding(start = 16.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleLarge(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(8.dp))
        for (variation in info.variations) {
            Variation(variation)
        }
    }
}

@Composable
fun Variation(
    variation: VariationInfo
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = variation.onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
        // resumes with the flow's latest value.
        val checked by variation.selected.collectAsStateWithLifecycle()
        Checkbox(
            checked = checked,
            onCheckedChange = {
                variation.onClick()
            }
        )
        Text(
            text = variation.name,
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}
