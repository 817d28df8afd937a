/*
 * Holds two composable lambdas, built once when the object is first used, so every read returns
 * the same instance. One draws a small translucent close icon, and the other draws the rate-app
 * section label.
 */
package app.core

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object RateAppSingletons {
    val closeIconLambda: @Composable () -> Unit = { CloseIconLambda.renderCloseIcon() }
    val rateAppContentLambda: @Composable () -> Unit = { RateAppContentLambda.renderContent() }

    private object CloseIconLambda {
        @Composable
        fun renderCloseIcon() {
            // Drawn at 16.dp and tinted with the light surface colour at 70% alpha.
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "close",
                modifier = Modifier.size(16.dp),
                tint = ThemeColors.getSurfaceLight().copy(alpha = 0.7f)
            )
        }
    }

    private object RateAppContentLambda {
        @Composable
        fun renderContent() {
            // Shows only the section label text taken from SectionLabels.RATE_APP.
            SectionLabel(SectionLabels.RATE_APP.text())
        }
    }
}
