/*
 * Adds a Modifier extension that appends Lottie's fixed animation-size element.
 */
package app.core

import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimationSizeElement

fun Modifier.animationSize(width: Int, height: Int) =
    this then LottieAnimationSizeElement(width, height)
