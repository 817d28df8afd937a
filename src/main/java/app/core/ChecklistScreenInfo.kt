/*
 * Holds the checklist points for a screen; EMPTY uses pointsFor(2).
 */
package app.core

data class ChecklistScreenInfo(val points: List<ChecklistPoint>) {

    companion object {

        val EMPTY = ChecklistScreenInfo(points = ChecklistPoint.pointsFor(2))
    }
}
