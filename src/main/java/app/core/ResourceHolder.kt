/*
 * Supplies ready-made composable lambdas for a tinted close icon and a full-screen BenefitsScreen
 * on the main background. Each lambda property only calls a render function in a nested object.
 * Colors come from MaterialTheme at call time, so they follow the enclosing theme.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ResourceHolder {

    object CloseIconLambda {
        @Composable
        fun renderCloseIcon() {
            Icon(
                Icons.Rounded.Close,
                contentDescription = "close",
                tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
            )
        }
    }
    /**
     * Created once when ResourceHolder is first accessed, so every caller shares this lambda
     * instance.
     */
    val closeIconLambda: @Composable () -> Unit = {
        CloseIconLambda.renderCloseIcon()
    }

    object BackgroundBoxLambda {
        @Composable
        fun renderBackgroundBox() {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .background(ThemeColors.getMainBG(MaterialTheme.colors)),
            ) {
                // Always shows the DEFAULT info, since this lambda takes no parameters.
                BenefitsScreen(
                    info = BenefitsScreenInfo.DEFAULT,
                )
            }
        }
    }
    val backgroundBoxLambda: @Composable () -> Unit = {
        BackgroundBoxLambda.renderBackgroundBox()
    }

    object BackgroundBoxLambdaPreview {
        @Composable
        fun renderBackgroundBoxPreview() {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .background(ThemeColors.getMainBG(MaterialTheme.colors)),
            ) {
                // Draws the same content as renderBackgroundBox.
                BenefitsScreen(
                    info = BenefitsScreenInfo.DEFAULT,
                )
            }
        }
    }
    val backgroundBoxLambdaPreview: @Composable () -> Unit = {
        BackgroundBoxLambdaPreview.renderBackgroundBoxPreview()
    }
}
