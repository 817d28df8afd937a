/*
 * Draws a tappable hint card for setting a date, with a title above it and a looping paw-print
 * animation along its right edge. SetDateHintSection lays out the title, the colored card and its
 * two texts, and gives the card's right 100 dp strip to PawsAnimation. A tap anywhere on the card
 * calls onSetDateClick. PawsAnimation drives one shared progress value in a loop and derives from
 * it the fade of four paw images, so they appear one by one from the bottom of the strip to its
 * top and then fade out together.
 */
package app.core

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
public fun SetDateHintSection(
  onSetDateClick: () -> Unit,
  modifier: Modifier = Modifier,
): Unit {
  Column(modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    Text(text = stringResource(AgendaStrings.sectionTitle),
        color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
        style = AppTypography.titleLarge(MaterialTheme.typography))

    Spacer(androidx.compose.ui.Modifier.height(12.dp))

    // The clip comes before background and clickable, so both the fill and the click ripple keep
    // the 20 dp rounded corners.
    Row(modifier = Modifier
        .height(138.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(20.dp))
        .background(if (isSystemInDarkTheme()) {
          Color(0xFF3F2A58)
        } else {
          ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
        })
        .clickable(onClick = onSetDateClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {

      // weight(1f) gives this column all width left after the 100 dp paw strip; SpaceBetween pins
      // the message to the top and the action label to the bottom.
      Column(modifier = Modifier.fillMaxHeight().weight(1f).padding(16.dp),
          verticalArrangement = Arrangement.SpaceBetween,
          horizontalAlignment = Alignment.Start,
      ) {
        Text(text = stringResource(AgendaStrings.hintMessage),
            color = ThemeColors.surfaceLight,
            style = AppTypography.subtitleMedium(MaterialTheme.typography))

        // RoundedCornerShape(50) rounds each corner by half the label's height, giving a pill
        // shape; the padding follows the background, so it sits inside the pill.
        Text(text = stringResource(AgendaStrings.hintAction), modifier = Modifier
            .background(ThemeColors.getAlternativeBG(MaterialTheme.colors),
                RoundedCornerShape(50))
            .padding(horizontal = 15.dp, vertical = 7.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.labelLarge(MaterialTheme.typography))
      }
      PawsAnimation(modifier = Modifier.fillMaxHeight().
          width(100.dp)
      )
    }


  }
}

@Composable
public fun PawsAnimation(modifier: Modifier = Modifier): Unit {
  Box(modifier = modifier,
      contentAlignment = Alignment.TopStart,
  ) {
    // Starting below zero keeps every paw hidden for the first part of each loop.
    val progressA = remember { mutableFloatStateOf(-0.2f) }

    var progress by progressA

    // Setting the target once after the first composition starts the loop; from then on, progress
    // never changes again.
    LaunchedEffect(Unit) {
      progress = 1f
    }


    // With Restart, each 3000 ms pass jumps back to -0.2 and covers 1.2 units linearly. Paw1
    // appears at 500 ms, paw2 at 1125 ms, paw3 at 1750 ms and paw4 at 2375 ms, and all four fade
    // out when the pass restarts.
    val animatedProgress by animateFloatAsState(progress,
        infiniteRepeatable(animation = tween(durationMillis = 3000,
            easing = LinearEasing,
        ), repeatMode = RepeatMode.Restart), label = "paws progress")


    // Each paw is visible while the progress lies between its threshold and 1
    val paw1Alpha = run {
      // The threshold only switches a 0 or 1 target; the nested animateFloatAsState with its
      // default spring turns that switch into a fade rather than a jump.
      val key1 = animatedProgress in 0.0f..1.0f

      val newValue = if (key1) 1.0f else 0.0f

      animateFloatAsState(newValue, label = "paw1 alpha")
    }

    val paw2Alpha = run {
      val key1 = animatedProgress in 0.25f..1.0f

      val newValue = if (key1) 1.0f else 0.0f

      animateFloatAsState(newValue, label = "paw2 alpha")
    }

    val paw3Alpha = run {
      val key1 = animatedProgress in 0.5f..1.0f

      val newValue = if (key1) 1.0f else 0.0f

      animateFloatAsState(newValue, label = "paw3 alpha")
    }

    val paw4Alpha = run {
      val key1 = animatedProgress in 0.75f..1.0f

      val newValue = if (key1) 1.0f else 0.0f

      animateFloatAsState(newValue, label = "paw4 alpha")
    }

    // paw4, the last to appear, sits at the top right; scale(-1f, 1f) mirrors it so right-side
    // paws face the other way from left-side ones, and the negative translationY lifts it
    // slightly.
    Image(painterResource(IconRes.paw), contentDescription = null, modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(end = 16.dp)
        .width(35.dp)
        .height(30.dp)
        .scale(-1f, 1f)
        .graphicsLayer { alpha = paw4Alpha.value
          translationY = -3.0f.dpToPx() })
    // Children of a Box are stacked, not placed in sequence, so these spacers do not move the
    // paws; each position comes from its own align and padding.
    Spacer(Modifier.height(27.dp))
    Image(painterResource(IconRes.paw), contentDescription = null, modifier = Modifier
        .padding(top = 35.dp)
        .width(35.dp)
        .height(30.dp)
        .graphicsLayer { alpha = paw3Alpha.value })
    Spacer(Modifier.height(27.dp))
    // paw2 on the right at 73 dp and paw3 on the left at 35 dp fill the gap between bottom and
    // top, so the trail alternates sides as it climbs.
    Image(painterResource(IconRes.paw), contentDescription = null, modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(top = 73.dp, end = 16.dp)
        .width(35.dp)
        .height(30.dp)
        .scale(-1f, 1f)
        .graphicsLayer { alpha = paw2Alpha.value })
    Spacer(Modifier.height(27.dp))
    // paw1, the first to appear, sits at the bottom left and is pushed slightly down, mirroring
    // paw4's lift.
    Image(painterResource(IconRes.paw), contentDescription = null, modifier = Modifier
        .align(Alignment.BottomStart)
        .width(35.dp)
        .height(30.dp)
        .graphicsLayer { alpha = paw1Alpha.value
          translationY = 3.0f.dpToPx() })
  }
}
