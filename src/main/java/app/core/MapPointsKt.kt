/*
 * Converts a MapPointInfo into a ChecklistPoint by copying it with the given index, fill fraction
 * and click handlers.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun MapPointInfo.toMapPoint(
    index: Int,
    countFilled: Float,
    onClick: (() -> Unit)?,
    onAction: (Int) -> Unit,
    type: Flow<ChecklistPointType>
): ChecklistPoint =
    copy(
        index = index,
        day = this.day,
        background = this.background,
        name = this.name,
        image = this.image,
        backgroundColorFraction = countFilled,
        onClick = onClick,
        onPointClick = onAction,
        passedState = type.map { it.passedState },
        icon = if (this.type?.trim()?.lowercase() == "car") {
            MapIcons.car
        } else {
            MapIcons.other
        }
    )
