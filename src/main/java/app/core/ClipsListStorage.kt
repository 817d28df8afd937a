/*
 * Read-only access: one clip by id, or every clip as a list.
 */
package app.core

/**
 * The hazard clips with their scoring windows, read from the question database.
 */
interface ClipsListStorage {
    fun findClip(id: Int): HazardClip
    fun getAllClips(): List<HazardClip>
}
