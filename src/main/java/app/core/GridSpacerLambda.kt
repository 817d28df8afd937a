/*
 * Adds a 4 dp high spacer to a lazy grid item, running the call inside the item scope it is given.
 */
package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object GridSpacerLambda {
    @Composable
    fun renderSpacer(scope: LazyGridItemScope) {
        scope.run {
            Spacer(Modifier.height(4.dp))
        }
    }
}
