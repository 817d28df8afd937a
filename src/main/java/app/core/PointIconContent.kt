/*
 * Chooses the status icon for one point from its PassedState and is invoked inside
 * PointIndicator's AnimatedContent for each state shown. Passed uses the ok icon tinted with the
 * brand color, and NotPassed uses an outlined radio icon in the neutral color. Failed depends on
 * the point's index: below 3 gives the minus icon and 3 or more gives the x icon. It is drawn with
 * Color.Unspecified so the drawable keeps its own colors.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal class PointIconContent(private val point: ChecklistPoint) {
    @Composable
    fun AnimatedContentScope.showPointIcon(passedState: PassedState) {
        when (passedState) {
            is PassedState.Answered.Passed -> Icon(
                painter = painterResource(IconRes.ok),
                contentDescription = "Passed",
                tint = MaterialTheme.colors.brandColorSecondary
            )

            is PassedState.Answered.Failed -> Icon(
                painter = painterResource(
                    if (point.index >= 3) ScoreIconRes.x else ScoreIconRes.minus
                ),
                contentDescription = "Failed",
                tint = Color.Unspecified
            )

            PassedState.NotPassed -> Icon(
                Icons.Default.RadioButtonUnchecked,
                contentDescription = "Not passed",
                tint = MaterialTheme.colors.neutralSecondary
            )
        }
    }
}
