/*
 * Draws a race-style progress stripe: two avatar images slide across a shared 38dp box while an
 * 8dp rounded track below fills to the user's progress. Each progress value is animated with
 * animateFloatAsState, and the result is used as a width fraction for a leading Spacer, so the
 * avatar's left edge lands at that fraction of the width. A separate animated offset pulls each
 * avatar 12dp to the left once its progress is above zero. The offset is applied through the
 * private State extensions inside graphicsLayer blocks.
 */
package app.core

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun QuestionsStripe(info: QuestionsStripeInfo) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth().height(60.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The user's progress is animated once here, so the avatar spacer and the fill bar both
        // read the same animated value and move together.
        val userProgress = animateFloatAsState(info.userProgress, label = "user progress").userProgress()

        Box(
            modifier = Modifier.fillMaxWidth().height(38.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Both rows are aligned to the bottom of the same box, so they overlap. The user row
            // is declared later and therefore draws on top of the enemy row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment = Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val enemyProgress = animateFloatAsState(info.enemyProgress, label = "enemy progress").enemyProgress()
                // The spacer takes this fraction of the row's width and pushes the image right.
                // For example, 0.5 on a 300dp row places the enemy avatar's left edge at 150dp.
                Spacer(modifier = Modifier.fillMaxWidth(enemyProgress))
                // The target offset is -12 once there is any progress, which is half of the 24dp
                // image width. Using the earlier example, the avatar spans 138 to 162dp and is
                // centred on the 150dp point. At zero progress it stays flush with the start.
                val enemyTranslationDiff = animateFloatAsState(
                    if(info.enemyProgress > 0f) - 12f else 0f,
                    label = "enemy translation diff anim"
                )
                Image(
                    painter = painterResource(DrawableRes.enemy),
                    contentDescription = null,
                    modifier = Modifier.width(24.dp).height(27.dp).graphicsLayer {
                        // The animated offset is read inside the layer block, so its changes
                        // update only this layer.
                        enemyTranslationDiff.applyEnemyTranslation(
                            scope = this
                        )
                    }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment = Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This uses the same fraction that sizes the bar fill below, so the avatar tracks
                // the end of the fill.
                Spacer(modifier = Modifier.fillMaxWidth(userProgress))
                val userTranslationDiff = animateFloatAsState(
                    if(info.userProgress > 0f) - 12f else 0f,
                    label = "user translation diff anim"
                )
                Image(
                    painter = painterResource(DrawableRes.user),
                    contentDescription = null,
                    modifier = Modifier.width(24.dp).height(27.dp).graphicsLayer {
                        userTranslationDiff.applyUserTranslation(
                            scope = this
                        )
                    }
                )
            }
        }

        // This leaves a 4dp gap between the avatars and the track.
        Spacer(modifier = Modifier.height(4.dp))

        // The clip comes before the background so the track is drawn with rounded ends.
        // RoundedCornerShape(50) is 50 percent of the height, which gives full pill-shaped ends.
        Box(
            modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(50)).background(
                ThemeColors.getAlternativeBG(MaterialTheme.colors)
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The fill sits inside the clipped track, so its ends are rounded as well. Its width
            // follows the same animated user progress.
            Spacer(
                modifier = Modifier.fillMaxWidth(userProgress).fillMaxHeight().background(MaterialTheme.colors.secondary)
            )
        }
    }
}

/**
 * Returns the State's value, which is read during composition here.
 */
private fun State<Float>.userProgress(): Float { return this.value }

private fun State<Float>.enemyProgress(): Float { return this.value }

private fun State<Float>.enemyTranslation(): Float { return this.value }

private fun State<Float>.userTranslation(): Float { return this.value }

// The animated offset is read inside the graphics layer, so only the layer is updated.
private fun State<Float>.applyEnemyTranslation(scope: GraphicsLayerScope) {
    // The animated value is converted with DensityUtils.applyDp before it is assigned, because
    // translationX is expressed in pixels.
    scope.translationX = DensityUtils.applyDp(this.enemyTranslation())
}

private fun State<Float>.applyUserTranslation(scope: GraphicsLayerScope) {
    // This mirrors the enemy version, using the user's animated offset.
    scope.translationX = DensityUtils.applyDp(this.userTranslation())
}
