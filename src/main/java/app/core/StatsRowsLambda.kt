/*
 * Lays out statistics rows in a full-width column and places a 16dp spacer before each row, so the
 * first row is also offset from the top.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object StatsRowsLambda {
    @Composable
    fun renderRows(scope: AnimatedContentScope, rows: List<StatsRowInfo>) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // An empty list gives an empty column with no spacers.
            rows.forEach { row ->
                Spacer(modifier = Modifier.height(16.dp))
                StatsRow(row)
            }
        }
    }
}
