/*
 * Shows a loading card for an exam, with a percentage label, an animated progress bar, a status
 * icon and a start button, all driven by one progress StateFlow. The flow is collected once, and
 * every element reads the same value, so the text, bar colour, icon and button switch together
 * when progress reaches exactly 1f. The callbacks in ExamLoadingInfo are only invoked, never
 * stored or changed here.
 */
package app.core

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * Progress is expected as a fraction from 0 to 1, since the label multiplies it by 100 and
 * completion is tested as equal to 1f.
 */
data class ExamLoadingInfo(
    val onClose: () -> Unit,
    val onStartClicked: () -> Unit,
    val progress: StateFlow<Float>
) {
    companion object {
        /**
         * Holds no-op callbacks and a progress of 0.5, which renders as 50 percent with the
         * unfinished icon and a disabled start button.
         */
        val DEFAULT = ExamLoadingInfo({}, {}, StateFactory.create(0.5f))
    }
}

@Composable
fun ExamLoadingSection(info: ExamLoadingInfo) {
    // A StateFlow already has a current value, so no initial value is needed and the first frame
    // shows real progress.
    val progress = info.progress.collectAsStateWithLifecycle()
    val colors = MaterialTheme.colors

    // In dark theme the card is filled with the dark shadow colour instead of the main background.
    val bg = if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark() else
        ThemeColors.getMainBG(colors)

    // The shadow is drawn before the clip so it falls outside the rounded card rather than being
    // cut off by it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(bg)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) lets this column take all width left over after the spacer and icon.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The percentage is passed as a float; for example 0.42 becomes 42.0, and the
                // format string decides how it is printed.
                Text(
                    text = stringResource(ExplanationStrings.progressText, progress.unwrapProgress() * 100),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.labelLarge(MaterialTheme.typography)
                        .copy(color = ThemeColors.getNeutralPrimary(colors)),
                )

                // Each new target is reached over a 400 ms tween, so jumps in progress slide
                // instead of snapping.
                val animated = animateFloatAsState(
                    targetValue = progress.unwrapProgress(),
                    animationSpec = tween(
                        400
                    )
                )



                // The bar draws the animated value, but its colour follows the raw value, so it
                // turns to the success colour as soon as progress hits 1f, even before the fill
                // finishes moving.
                LinearProgressIndicator(
                    progress = animated.unwrapProgressValue(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = if (progress.unwrapProgress() == 1f)
                        ThemeColors.getSuccess(colors) else
                        ThemeColors.getBrandColorSecondary(colors),
                    backgroundColor = ThemeColors.getAlternativeBG(
                        colors
                    )
                )
            }

            Spacer(modifier = Modifier.width(14.dp))

            // 根据完不完成切换状态图标
            if (progress.unwrapProgress() == 1f) {
                // The done icon keeps its default size and has no click action.
                Icon(
                    painter = painterResource(IconRes.done),
                    contentDescription = null,
                    tint = ThemeColors.getSuccess(colors),
                )
            } else {
                // Until progress is complete, tapping this 20 dp icon calls info.onClose.
                Icon(
                    painter = painterResource(IconRes.retry),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable { info.onClose() },
                    tint = ThemeColors.getNeutralSecondary(colors),
                )
            }
        }

        // The button stays disabled for any value other than exactly 1f, so 0.999f still leaves it
        // off.
        AccentPrimaryButton(
            text = stringResource(ExplanationStrings.actionButton),
            onClick = info.onStartClicked,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            enabled = progress.unwrapProgress() == 1f
        )
    }
}

/**
 * Casts the state's value to Float, which throws ClassCastException if the value is any other
 * type.
 */
private fun State<*>.unwrapProgress(): Float = this.value as Float

/**
 * Behaves the same as unwrapProgress and is used for the animated state that feeds the progress
 * bar.
 */
private fun State<*>.unwrapProgressValue(): Float = this.value as Float
