/*
 * Connects the hazard screens to clip data. The list and completeness queries take the caller's
 * CoroutineScope, getClipIndexAt turns a tap time into points, and clearMainData suspends, so it
 * must be called from a coroutine.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * The hazard clips with their download and score state, and the scoring of a tap.
 */
interface HazardRepository {
    /** Points for a tap at [time] (minutes into the clip); 0 outside every window. */
    fun getClipIndexAt(time: Float, hazardClip: Clip): Int
    suspend fun clearMainData()
    /** True when every clip is downloaded (or scored and unlocked). */
    fun isComplete(scope: CoroutineScope): Boolean
    fun loadPreviews(scope: CoroutineScope): List<Clip>
    fun filterByTab(scope: CoroutineScope, tab: ClipFilter): List<Clip>
}
