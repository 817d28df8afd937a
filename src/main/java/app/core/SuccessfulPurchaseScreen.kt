/*
 * Builds a full-screen purchase success view in Compose: a brand-colored column stacks a title, a
 * fixed-size box where a Lottie animation plays under a confetti image, and an empty spacer. The
 * confetti entrance is driven by a float that flips from 0 to 1 on first composition and is eased
 * over one second by animateFloatAsState.
 */
package app.core

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import org.fenromex.pdd.R

/**
 * Cat animation with a confetti image that slides up and fades in
 */
@Composable
fun CatWithConfetti() {
    Box(
        modifier = Modifier.width(360.dp).height(370.dp),
        contentAlignment = Alignment.Center
    ) {
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(R.raw.animation)
        )

        LottieAnimation(
            composition = composition
        )

        val progress = remember { mutableFloatStateOf(0f) }

        // Keyed on Unit, so it runs once when the box enters composition; the first frame
        // therefore animates from 0 and the confetti visibly rises instead of appearing already in
        // place.
        LaunchedEffect(Unit) {
            progress.floatValue = 1f
        }

        val animatedProgress by animateFloatAsState(
            targetValue = progress.floatValue,
            animationSpec = tween(1000)
        )

        Image(
            painter = painterResource(IconRes.confetti),
            contentDescription = null,
            modifier = Modifier
                .width(360.dp)
                .height(370.dp)
                .graphicsLayer {
                    // Starts 100 px below its resting spot at progress 0 and ends at 0 at progress
                    // 1, e.g. progress 0.5 gives an offset of 50 px.
                    translationY = -animatedProgress * 100f + 100f
                    // Alpha grows twice as fast as the offset, so the confetti reaches full
                    // opacity at the halfway point (0.5 × 2 = 1) while still moving up.
                    alpha = animatedProgress * 2
                }
        )
    }
}

@Composable
fun SuccessfulPurchaseScreen(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Title(modifier = Modifier.weight(1.5f))
        CatWithConfetti()
        // Title and this spacer share leftover height 1.5 to 1, e.g. 500 dp left gives the title
        // 300 dp and the spacer 200 dp, placing the animation slightly below center.
        Box(modifier = Modifier.weight(1f))
    }
}

@Composable
fun Title(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the box's TopStart default, centering the text inside the
        // weighted title area.
        Text(
            text = stringResource(id = ScreenStrings.successTitle),
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .align(Alignment.Center),
            color = ThemeColors.getSurfaceLight(),
            textAlign = TextAlign.Center,
            style = AppTypography.headlineSmall(MaterialTheme.typography)
        )
    }
}
