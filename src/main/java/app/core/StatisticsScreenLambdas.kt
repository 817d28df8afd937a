/*
 * Keeps composable lambdas as object fields, so each is built once and reused: one draws the
 * delete label, and the other two fill the screen with the main background and show the statistics
 * screen in its empty state.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.fenromex.pdd.R

internal object StatisticsScreenLambdas {
    val textButtonLambda: @Composable RowScope.() -> Unit = @Composable {
        // Draws the delete label in the neutral secondary color with the bodyMedium style.
        Text(
            stringResource(R.string.delete),
            color = MaterialTheme.colors.getNeutralSecondary(),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    val emptyBoxLambda: @Composable () -> Unit = @Composable {
        Box(Modifier.fillMaxSize().background(MaterialTheme.colors.getMainBG())) {
            // Uses the EMPTY state, a back callback that does nothing and an empty analytics
            // source, so the screen shows no data.
            StatisticsScreen(
                info = StatisticsUiState.EMPTY,
                onBackClick = {},
                analyticsFrom = "",
            )
        }
    }

    val boxedContentLambda: @Composable () -> Unit = @Composable {
        Box(
            Modifier.fillMaxSize()
                .background(MaterialTheme.colors.getMainBG()),
        ) {
            StatisticsScreen(
                info = StatisticsUiState.EMPTY,
                onBackClick = {},
                analyticsFrom = "",
            )
        }
    }
}
