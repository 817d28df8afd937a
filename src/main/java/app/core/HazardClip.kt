/*
 * Holds a clip's id, its video file name and its hazard timing rows.
 */
package app.core

data class HazardClip(val id: Int, val videoFileName: String, val timings: List<ClipHazardTimingRow>) {
    override fun toString(): String = "ClipBaseData(id=$id, videoFileName=$videoFileName, timings=$timings)"
}
