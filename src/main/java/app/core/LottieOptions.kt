/*
 * Describes a playback range for an animation composition through minFor and maxFor; Progress
 * returns its fixed bounds whatever composition is passed in.
 */
package app.core

import com.airbnb.lottie.LottieComposition as AnimationComposition

sealed class LottieOptions {
    abstract fun minFor(composition: AnimationComposition): Float
    abstract fun maxFor(composition: AnimationComposition): Float

    data class Progress(val min: Float, val max: Float) : LottieOptions() {
        override fun minFor(composition: AnimationComposition): Float {
            return min
        }

        override fun maxFor(composition: AnimationComposition): Float {
            return max
        }
    }
}
