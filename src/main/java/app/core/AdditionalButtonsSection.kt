/*
 * Lays out the given buttons top to bottom in a full-width column with horizontal padding, drawing
 * each one through ButtonRow in list order.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The further buttons at the bottom of the home screen, as plain rows without a card; an empty
 * list shows nothing.
 */
@Composable
fun AdditionalButtonsSection(info: AdditionalButtonsSectionInfo) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No key is given, so when the list changes, rows are matched by their position.
        info.buttons.forEach { ButtonRow(it) }
    }
}
