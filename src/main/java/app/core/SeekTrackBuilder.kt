/*
 * Turns the player progress and the current clip into a SeekTrackInfo for the hazard test's seek
 * track. build passes the progress flow through as it is and adds seeking on the player, per-tap
 * flags recomputed for each clip, and the scoring-window strip.
 */
package app.core

import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Builds the seek track of the hazard test from the player progress and the current clip.
 * Hazard times are milliseconds of a 60000 ms clip, as elsewhere in the hazard code. Seeking and
 * the scoring strip are only offered when [seekOnSelect] is set (a finished test being reviewed).
 */
class SeekTrackBuilder(
    private val progressFlow: StateFlow<Float>,
    private val currentClip: StateFlow<TestClipInfo>,
    private val player: Player,
    private val scope: CoroutineScope,
    private val seekOnSelect: Boolean,
    private val hazardRepository: HazardRepository,
) {
    private fun seek(fraction: Float) {
        if (seekOnSelect) {
            // The fraction applies to the player's reported duration, so 0.5 seeks to the middle
            // of the loaded clip.
            player.seekTo((player.duration * fraction).toLong())
        }
    }

    /**
     * One flag per tap of the current clip; a tap is correct when it earns points.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun flags(): Flow<List<FlagItem>> = currentClip
        .flatMapLatest { info ->
            info.taps.map { taps ->
                taps.map { tap -> FlagItem(tap, hazardRepository.getClipIndexAt(tap, info.clip) > 0) }
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Spans the scoring windows of the current clip, from the first start to the last end.
     */
    private fun points(): Flow<PointsState> = currentClip.map { info ->
        val moments = info.clip.moments
        // The strip is hidden, with zero bounds, outside review or when the clip has no scoring
        // moments.
        if (!seekOnSelect || moments.isEmpty()) {
            PointsState(false, 0f, 0f)
        } else {
            // Milliseconds become fractions of a 60000 ms clip. For example, moments at
            // 12000–15000 and 18000–21000 give a visible strip from 0.2 to 0.35.
            PointsState(true, moments.minOf { it.start } / 60000f, moments.maxOf { it.end } / 60000f)
        }
    }

    /**
     * Each call builds new flag and strip flows, and the flag flow starts collecting eagerly in
     * scope from an empty list.
     */
    fun build(): SeekTrackInfo = SeekTrackInfo(
        progress = progressFlow,
        onSeek = ::seek,
        flags = flags(),
        points = points(),
    )
}
