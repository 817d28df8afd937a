/*
 * Each clip has its own score StateFlow, so a clip's row can update alone.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The live score of each hazard clip (0 until the clip is scored, at most 5).
 */
interface HazardProgress {
    fun progress(): Map<Clip, StateFlow<Int>>
}
