/*
 * setProgress suspends while it stores a count taken from the start: 2 means the first two points
 * are checked.
 */
package app.core

import kotlinx.coroutines.flow.Flow

/** The guide's checklist points and how many of them, counted from the first, the user has checked. */
interface ChecklistRepository {
    fun getChecklist(): ChecklistPoints

    fun getProgress(): Flow<Int>

    suspend fun setProgress(count: Int)
}
