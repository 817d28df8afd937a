/*
 * Holds the raw resource id of the buttons' Lottie animation, marked @RawRes so lint can check
 * uses of it.
 */
package app.core

import androidx.annotation.RawRes
import org.fenromex.pdd.R

/**
 * Raw Lottie animations of the Compose buttons.
 */
object LottieResources {
    @RawRes val buttonAnimation: Int = R.raw.animation
}
