/*
 * Keeps composable lambdas that forward to the close-icon, grid-spacer and background-box
 * renderers, so they can be passed around as values.
 */
package app.core

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object TicketsComposables {
    val closeIconLambda: (@Composable () -> Unit) = { CloseIconLambda.renderCloseIcon() }

    /**
     * This one calls GridSpacerLambda, while gridSpacerItemLambda calls GridSpacerLambdaAlt; both
     * draw the same 4 dp spacer.
     */
    val gridSpacerItemLambdaAlt: (@Composable LazyGridItemScope.() -> Unit) =
        { GridSpacerLambda.renderSpacer(this) }

    val gridSpacerItemLambda: (@Composable LazyGridItemScope.() -> Unit) =
        { GridSpacerLambdaAlt.renderSpacer(this) }

    val backgroundBoxLambda: (@Composable () -> Unit) = { BackgroundBoxLambda.renderBackgroundBox() }
}
