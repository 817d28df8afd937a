/*
 * Gives each preview clip from the repository a score flow read from storage. Each score is
 * clamped below at 0 and reads 0 until the first stored value arrives.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * [HazardProgress] on the clips and scores that the current hazard screens use: the clips come from
 * [HazardRepository], each clip's score from the hazard progress [DataStorage] (an unscored clip,
 * stored as a negative number, reads 0). The score flows live in [scope].
 */
class HazardClipsProgress(
    private val repository: HazardRepository,
    private val storage: DataStorage,
    private val scope: CoroutineScope,
) : HazardProgress {
    /** Built on first use, so each clip's score is followed once however often it is read. */
    private val scores: Map<Clip, StateFlow<Int>> by lazy {
        // Previews load on the first progress() call, and lazy's default lock limits concurrent
        // first calls to one load. The flows start eagerly in scope and run until it is cancelled.
        // For example, a stored -1 reads 0 and a stored 4 reads 4.
        repository.loadPreviews(scope).associateWith { clip ->
            storage.observeClipIndex(clip.id).map { it.coerceAtLeast(0) }.stateIn(scope, SharingStarted.Eagerly, 0)
        }
    }

    /**
     * Returns the same map, with the same flows, on every call.
     */
    override fun progress(): Map<Clip, StateFlow<Int>> = scores
}
