/*
 * Checks whether a Compose transition segment goes from the given initial state to the given
 * target state, comparing both by equality; the second method delegates to the first.
 */
package app.core

import androidx.compose.animation.core.Transition

object TransitionSegments {
    fun matchesSegment(segment: Transition.Segment<*>, initialState: Any?, targetState: Any?): Boolean {
        return initialState == segment.initialState && targetState == segment.targetState
    }

    fun matchesSegmentStates(segment: Transition.Segment<*>, initialState: Any?, targetState: Any?): Boolean {
        return matchesSegment(segment, initialState, targetState)
    }
}
