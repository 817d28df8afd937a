/*
 * Stores the row and footer renderers as lambda values; the rows lambda passes its
 * AnimatedContentScope receiver on as the explicit scope argument.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by the statistics section.
 */
object StatsSectionComposables {
    val statsRowsLambda: @Composable AnimatedContentScope.(List<StatsRowInfo>) -> Unit =
        { rows -> StatsRowsLambda.renderRows(this, rows) }

    val statsFooterLambda: @Composable () -> Unit =
        { StatsFooterLambda.renderFooter() }
}
