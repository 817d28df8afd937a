/*
 * Computes min and max intrinsic widths and heights for a layout that takes several lists of
 * children. Each function runs the policy's ordinary measure pass. First it wraps every child in
 * DefaultIntrinsicMeasurable for the chosen min or max and dimension, so measuring a child yields
 * a placeable sized by that child's intrinsic. The given cross-axis size becomes the only bounded
 * constraint, and the function returns the matching side of the policy's result.
 */
package app.core

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastMap

internal fun minIntrinsicWidth(
    policy: MultiContentMeasurePolicy,
    intrinsicMeasureScope: IntrinsicMeasureScope,
    intrinsicMeasurables: List<List<IntrinsicMeasurable>>,
    height: Int,
): Int {
    // The nested lists keep their shape, so the policy sees the same number of content groups, in
    // the same order, as in a real measure.
    val measurables = intrinsicMeasurables.fastMap { measurables ->
        measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width)
        }
    }
    // Only the height is bounded. For example, with height = 100 the constraints are 0..Infinity
    // wide and 0..100 tall, so the width the policy reports is unconstrained.
    val constraints = Constraints(maxHeight = height)
    // Adapts the intrinsic scope into the measure scope the policy requires and keeps its layout
    // direction, so direction-dependent policies measure as they would in layout.
    return policy.measure(
        IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            intrinsicMeasureScope.layoutDirection
        ),
        measurables,
        constraints
    ).width
}

internal fun minIntrinsicHeight(
    policy: MultiContentMeasurePolicy,
    intrinsicMeasureScope: IntrinsicMeasureScope,
    intrinsicMeasurables: List<List<IntrinsicMeasurable>>,
    width: Int,
): Int {
    val measurables = intrinsicMeasurables.fastMap { measurables ->
        measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height)
        }
    }
    // The mirror case of the width functions: the width is capped and the height is left
    // unbounded, and the result's height is returned.
    val constraints = Constraints(maxWidth = width)
    return policy.measure(
        IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            intrinsicMeasureScope.layoutDirection
        ),
        measurables,
        constraints
    ).height
}

internal fun maxIntrinsicWidth(
    policy: MultiContentMeasurePolicy,
    intrinsicMeasureScope: IntrinsicMeasureScope,
    intrinsicMeasurables: List<List<IntrinsicMeasurable>>,
    height: Int,
): Int {
    // Max variants differ from min only in the IntrinsicMinMax flag passed to each wrapper.
    val measurables = intrinsicMeasurables.fastMap { measurables ->
        measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width)
        }
    }
    val constraints = Constraints(maxHeight = height)
    return policy.measure(
        IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            intrinsicMeasureScope.layoutDirection
        ),
        measurables,
        constraints
    ).width
}

internal fun maxIntrinsicHeight(
    policy: MultiContentMeasurePolicy,
    intrinsicMeasureScope: IntrinsicMeasureScope,
    intrinsicMeasurables: List<List<IntrinsicMeasurable>>,
    width: Int,
): Int {
    val measurables = intrinsicMeasurables.fastMap { measurables ->
        measurables.fastMap { measurable ->
            DefaultIntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height)
        }
    }
    val constraints = Constraints(maxWidth = width)
    return policy.measure(
        IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            intrinsicMeasureScope.layoutDirection
        ),
        measurables,
        constraints
    ).height
}
