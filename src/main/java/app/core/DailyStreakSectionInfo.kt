/*
 * Bundles the two state flows a streak section reads. EMPTY is one shared object, and
 * getDefaultInstance returns it on every call.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/** The daily streak section: whether it shows and the days of the current week. */
data class DailyStreakSectionInfo(
    val visible: StateFlow<Boolean>,
    val days: StateFlow<List<DayEntry>>,
) {
    companion object {
        /** Hidden, with no days. */
        val EMPTY = DailyStreakSectionInfo(StateFactory.create(false), StateFactory.create(emptyList()))

        fun getDefaultInstance(): DailyStreakSectionInfo = EMPTY
    }
}
