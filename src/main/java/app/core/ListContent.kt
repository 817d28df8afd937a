/*
 * Supplies the tickets grid with fixed composable pieces as lambdas, and one shared instance
 * serves all callers.
 */
package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The fixed pieces of the tickets grid: the spacers around the allowed-mistakes hint and the icon
 * of the hint's close button.
 */
class ListContent {
    /**
     * Typed as LazyGridItemScope extensions so the lambdas can be passed straight as grid item
     * content. Each call returns a new lambda.
     */
    fun spacerTop(): @Composable LazyGridItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }

    fun spacerBottom(): @Composable LazyGridItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

    /**
     * A null contentDescription marks the icon as decorative for accessibility services.
     */
    fun buttonIcon(): @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null, tint = MaterialTheme.colors.onBackground)
    }

    companion object {
        val instance = ListContent()
    }
}
