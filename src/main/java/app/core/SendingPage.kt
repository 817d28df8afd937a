/*
 * Shows a question title and, centred over it, a 128dp Lottie animation that plays part of the
 * button animation a single time, inside a 352dp-tall box.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun SendingPage(info: SendingPageInfo) {
    Box(
        modifier = Modifier.fillMaxWidth().height(352.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        QuestionTitle(info.title, info.onClick)
        // The composition loads asynchronously, so its value starts out empty and the animation
        // draws nothing until loading completes.
        val com = rememberLottieComposition(LottieCompositionSpec.RawRes(LottieResources.buttonAnimation))
        // The clip spec limits playback to the 15%–75% range of the animation, and iterations = 1
        // means it stops once after that range.
        LottieAnimation(
            com.unwrapComposition(),
            Modifier.align(Alignment.Center).size(128.dp),
            clipSpec = LottieClipSpec.Progress(0.15f, 0.75f),
            iterations = 1
        )
    }
}

/**
 * This is null while the composition is still loading or if loading fails.
 */
private fun LottieCompositionResult.unwrapComposition(): LottieComposition?  = this.value
