package app.core

/**
 * One scoring window of a hazard clip, in milliseconds from the clip start: a tap inside
 * [start]..[end] earns [score] points.
 */
data class ClipHazardTimingRow(val start: Int, val end: Int, val score: Int)
