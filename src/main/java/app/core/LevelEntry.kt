/*
 * A value type for one part of a topic, with a reset that drops the stored part scores. As a data
 * class, two entries are equal only when all four fields match, with values compared element by
 * element.
 */
package app.core

import android.content.Context

/**
 * One row (part) of a topic as [buildRows] cuts it: [indentLevel] is the topic's index (its id
 * minus 1), [rowNumber] the part's index inside the topic, [values] the question ids of the part;
 * [isLastInTheme] marks the topic's last part.
 */
data class LevelEntry(
    val indentLevel: Int,
    val rowNumber: Int,
    val values: MutableList<Int>,
    val isLastInTheme: Boolean,
) {
    /** The part id under which the part's progress is stored. */
    val id: Int get() = rowNumber
    /**
     * ids and questionIds both return the same mutable list object as values, so a change made
     * through values shows in both.
     */
    val ids: List<Int> get() = values
    val questionIds: List<Int> get() = values

    companion object {
        /**
         * Clears the legacy per-part best scores ("ThematicPapersMaxScores"), so a statistics reset
         * leaves no part scores behind and the theme DataStore migration has nothing to copy.
         */
        fun reset(context: Context) {
            SharedPrefsUtils.clearPreferences(context, "ThematicPapersMaxScores")
        }
    }
}
