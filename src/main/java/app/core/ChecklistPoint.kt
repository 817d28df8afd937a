/*
 * Holds a guide point for both JSON decoding and display. Every serialized field defaults to null,
 * so a JSON entry with missing keys still decodes. The @Transient fields are skipped by
 * serialization and take their defaults when decoded. Because this is a data class, equals and
 * copy cover the transient fields too, and the lambdas in them compare by reference.
 */
package app.core

import androidx.annotation.DrawableRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One point of the driver's-licence guide. The serialized fields come from the checklist JSON (the
 * bundled asset or the server copy); [description] holds the page a point opens, and a point
 * without one opens nothing. The transient fields are what the screen needs, filled in by
 * toMapPoint for each point shown.
 */
@Serializable
data class ChecklistPoint(
    val name: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val url: String? = null,
    val day: Int? = null,
    val background: String? = null,
    val image: String? = null,
    val type: String? = null,
    @Transient val index: Int = 0,
    /** 0 gives the first tint of a checked point, 1 the second, in between a mix of the two. */
    @Transient val backgroundColorFraction: Float = 0f,
    @Transient val onClick: (() -> Unit)? = null,
    @Transient val onPointClick: (Int) -> Unit = {},
    @Transient val passedState: Flow<PassedState> = flowOf(PassedState.NotPassed),
    @Transient @DrawableRes val icon: Int = MapIcons.other,
) {
    // pointsFor(3) gives points with indices 0, 1 and 2 and every other field at its default: no
    // title, not passed, the MapIcons.other icon.
    companion object {
        /** [count] blank unchecked points, shown until the real ones are loaded. */
        fun pointsFor(count: Int): List<ChecklistPoint> = List(count) { ChecklistPoint(index = it) }
    }
}

/** The guide point as the checklist JSON gives it, before toMapPoint fills in the screen's fields. */
typealias MapPointInfo = ChecklistPoint
