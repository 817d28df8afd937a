/*
 * Keeps checklist point values per route, stored as ints in shared preferences under keys made of
 * a prefix, the route id and the point index. refreshProgress rebuilds the Compose-backed map the
 * screen reads. It mixes stored points with points derived from study and hazard progress, picks a
 * layout by access tier, and reports changed derived values and an overall percentage to
 * analytics. setPoint and togglePoint write one stored point and then call refreshProgress, so the
 * map follows every write.
 */
package org.fenromex.pdd.ui.screens.checklist

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import app.core.AccessPolicy
import app.core.Analytics
import app.core.ExpressHelper
import app.core.HazardProgress
import app.core.Prefs
import app.core.ChecklistRoute as Route

class CheckListViewModel(
    private val app: Application,
    private val expressHelper: ExpressHelper,
    private val hazardProgress: HazardProgress
) : AndroidViewModel(app) {

    /**
     * This is declared above the init block on purpose, because initializers run in text order and
     * buildPointKey needs this prefix during init.
     */
    private val prefKey = "pref_checklist_point_complete"

    /**
     * Writing a new value here recomposes every reader of pointsMap.
     */
    private val pointsState: MutableState<Map<Route, List<Int>>> = mutableStateOf(emptyMap())

    val pointsMap: Map<Route, List<Int>> get() = pointsState.value

    fun getPointValue(route: Route, pointIndex: Int): Int {
        val key = buildPointKey(route, pointIndex)
        // A point that was never saved reads as 0, which means not started.
        return Prefs.get(app).getInt(key, 0)
    }

    init {
        refreshProgress()
    }

    private fun buildPointKey(route: Route, pointIndex: Int): String {
        // For a route whose id() is R and index 3, this gives "pref_checklist_point_complete_R_3".
        return "${prefKey}_${route.id()}_$pointIndex"
    }

    fun setPoint(name: String, checked: Boolean, route: Route, pointIndex: Int) {
        if (route == Route.Theory) {
            Analytics.logChecklist(name, checked)
        }
        // commit = true writes before returning, so the refresh below reads the saved value.
        Prefs.get(app).edit(commit = true) {
            val key = buildPointKey(route, pointIndex)
            putInt(key, if (checked) 1 else 0)
        }
        refreshProgress()
    }

    fun setPointsMap(pointsMap: Map<Route, List<Int>>) {
        pointsState.value = pointsMap
    }

    fun togglePoint(name: String, route: Route, pointIndex: Int) {
        // Only a stored 1 flips to unchecked (0). A stored 0 or 2 flips to checked (1).
        val checked = getPointValue(route, pointIndex) != 1
        setPoint(name, checked, route, pointIndex)
    }

    // Point values: 0 = not started, 2 = in progress, 1 = done
    fun refreshProgress() {
        // Premium is tested first, so a user with both tiers gets the premium layout. With neither
        // tier the map stays as it was.
        if (AccessPolicy.hasPremium()) {
            val route2 = Route.Hazard
            // Eight hazard points, indices 0 to 7, are all read from storage.
            val hazardRouteList = (0 until 8).map {
                getPointValue(route2, it)
            }
            val route1 = Route.Theory
            val theoryRouteList: MutableList<Int> = mutableListOf()
            // The premium theory list holds four points. Index 0 and index 2 come from storage,
            // index 1 from study progress and index 3 from the hazard points.
            theoryRouteList.add(0, getPointValue(route1, 0))
            val progress = expressHelper.progress()
            val studyProgressTheory = when {
                // For example, a progress of 0.5 maps to 2 and 0.8 maps to 1.
                progress < 0.25f -> 0
                progress < 0.75f -> 2
                else -> 1
            }
            recordChecklistValue("learn_progress", "Poznaj teorię", studyProgressTheory)
            theoryRouteList.add(studyProgressTheory)

            theoryRouteList.add(2, getPointValue(route1, 2))

            // Done when every hazard point is done, in progress when only some are
            val documentsPrepared = when {
                // For example, [1,0,0,0,0,0,0,0] gives 2.
                hazardRouteList.all { it == 1 } -> 1
                hazardRouteList.any { it == 1 } -> 2
                else -> 0
            }
            recordChecklistValue("documents", "Jakie dokumenty należy przygotować przygotować?", documentsPrepared)
            theoryRouteList.add(documentsPrepared)

            val pointsMap = mapOf(route1 to theoryRouteList, route2 to hazardRouteList)
            setPointsMap(pointsMap)
        } else if (AccessPolicy.hasBasic()) {
            val route1 = Route.Theory
            val theoryRouteList: MutableList<Int> = mutableListOf()
            // The basic list has nine points: 2 and 3 are derived and the rest are stored. Each
            // add uses an index equal to the current size, so it works as an append.
            theoryRouteList.add(0, getPointValue(route1, 0))

            theoryRouteList.add(1, getPointValue(route1, 1))

            val progress = expressHelper.progress()
            val studyProgress = when {
                progress < 0.25f -> 0
                progress < 0.75f -> 2
                else -> 1
            }
            recordChecklistValue("learn_progress", "Studied the theory", studyProgress)
            theoryRouteList.add(studyProgress)

            // The stored values are summed. For example, a total of 30 maps to 0, 80 maps to 2 and
            // 125 maps to 1.
            val hazardPoints = hazardProgress.progress().map { it.value.value }.sum()
            val hazardProgressInt = when {
                hazardPoints < 40 -> 0
                hazardPoints >= 125 -> 1
                else -> 2
            }
            recordChecklistValue("hazard_progress", "Prepare for Hazard", hazardProgressInt)
            theoryRouteList.add(hazardProgressInt)

            theoryRouteList.add(4, getPointValue(route1, 4))

            theoryRouteList.add(5, getPointValue(route1, 5))

            theoryRouteList.add(6, getPointValue(route1, 6))

            theoryRouteList.add(7, getPointValue(route1, 7))

            theoryRouteList.add(8, getPointValue(route1, 8))

            val pointsMap = mapOf(route1 to theoryRouteList)
            setPointsMap(pointsMap)
        }

        // With no Theory entry, for example no tier and the initial empty map, nothing is logged.
        val theoryPoints = pointsMap[Route.Theory] ?: return
        val checkedPoints = theoryPoints.count { it == 1 }
        // For example, two of four points done gives 50. An empty list gives 0/0f, which is NaN,
        // and toInt turns it into 0.
        val percent = (checkedPoints * 100f / theoryPoints.size).toInt()
        Analytics.logProgress(percent)
    }

    // Reports a computed point only when its value changed since the last report
    private fun recordChecklistValue(event: String, name: String, value: Int) {
        // The unset default is 0, so a first value of 0 is never reported.
        if (Prefs.get(app).getInt("checklist_last_value_$event", 0) == value) {
            return
        }
        Prefs.get(app).edit(commit = true) {
            putInt("checklist_last_value_$event", value)
        }
        // Only the done flag is logged, so a change from 0 to 2 is reported as unchecked.
        Analytics.logChecklist(name, value == 1)
    }

}
