/*
 * Holds the seek track's data as flows plus a seek callback. FlagItem describes one tap and
 * PointsState describes the scoring strip.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The seek track under the hazard clip: playback progress (fraction of the clip), seeking to a
 * fraction, the tap flags and the scoring-window strip.
 */
data class SeekTrackInfo(
    val progress: StateFlow<Float>,
    val onSeek: (Float) -> Unit,
    val flags: Flow<List<FlagItem>>,
    val points: Flow<PointsState>,
) {
    companion object {
        /**
         * A placeholder track to use before a real one is built. Progress is 0, there are no
         * flags, the strip is hidden, and seeking does nothing.
         */
        val DEFAULT = SeekTrackInfo(
            progress = MutableStateFlow(0f),
            onSeek = {},
            flags = MutableStateFlow(emptyList()),
            points = MutableStateFlow(PointsState(false, 0f, 0f)),
        )
    }
}

/**
 * One tap on the seek track, at [widthFraction] of the clip; [isCorrect] when it scored points.
 */
data class FlagItem(val widthFraction: Float, val isCorrect: Boolean)

/**
 * The scoring window strip, from [start] to [end] as fractions of the clip.
 */
data class PointsState(val isVisible: Boolean, val start: Float, val end: Float)
