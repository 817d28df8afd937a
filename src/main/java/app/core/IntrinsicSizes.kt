package app.core

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

object IntrinsicSizes {
    /**
     * Each wrapper forwards unchanged. Here i is the size in the other dimension: height for width
     * queries, and width for height queries.
     */
    @JvmStatic
    fun minIntrinsicWidth(measurePolicy: MeasurePolicy, intrinsicMeasureScope: IntrinsicMeasureScope, list: List<IntrinsicMeasurable>, i: Int): Int {
        return measureMinIntrinsicWidth(measurePolicy, intrinsicMeasureScope, list, i)
    }
    @JvmStatic
    fun minIntrinsicHeight(measurePolicy: MeasurePolicy, intrinsicMeasureScope: IntrinsicMeasureScope, list: List<IntrinsicMeasurable>, i: Int): Int {
        return measureMinIntrinsicHeight(measurePolicy, intrinsicMeasureScope, list, i)
    }
    @JvmStatic
    fun maxIntrinsicWidth(measurePolicy: MeasurePolicy, intrinsicMeasureScope: IntrinsicMeasureScope, list: List<IntrinsicMeasurable>, i: Int): Int {
        return measureMaxIntrinsicWidth(measurePolicy, intrinsicMeasureScope, list, i)
    }
    @JvmStatic
    fun maxIntrinsicHeight(measurePolicy: MeasurePolicy, intrinsicMeasureScope: IntrinsicMeasureScope, list: List<IntrinsicMeasurable>, i: Int): Int {
        return measureMaxIntrinsicHeight(measurePolicy, intrinsicMeasureScope, list, i)
    }
    @JvmStatic
    fun measureMinIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        intrinsicMeasureScope: IntrinsicMeasureScope,
        list: List<IntrinsicMeasurable>,
        i: Int
    ): Int {
        // The layout direction is carried into the new scope, so direction-dependent policies see
        // the caller's direction.
        val layoutDirection = intrinsicMeasureScope.layoutDirection
        val newList = ArrayList<Measurable>(list.size)
        for (i2 in 0 until list.size) {
            val measurable = list.get(i2)
            // Measuring this wrapper does not lay out the child. It returns a placeholder whose
            // width comes from the child's min intrinsic width at the offered height.
            val intrinsicMeasurable = DefaultIntrinsicMeasurable(
                measurable,
                IntrinsicMinMax.Min,
                IntrinsicWidthHeight.Width
            )
            newList.add(intrinsicMeasurable)
        }
        // Width is left open from 0 to Infinity and height is capped at i. For i = 120 this is
        // Constraints(0, Infinity, 0, 120), so the width the policy picks is the answer.
        val constraints = Constraints(0, Constraints.Infinity, 0, i)
        val intrinsicsMeasureScope = IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            layoutDirection
        )
        // Only the result's width is read; this code never calls the result's placement.
        return measurePolicy.measure(
            intrinsicsMeasureScope, newList, constraints
        ).width
    }

    @JvmStatic
    fun measureMinIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        intrinsicMeasureScope: IntrinsicMeasureScope,
        list: List<IntrinsicMeasurable>,
        i: Int
    ): Int {
        val layoutDirection = intrinsicMeasureScope.layoutDirection
        val newList = ArrayList<Measurable>(list.size)
        for (i2 in 0 until list.size) {
            val measurable = list.get(i2)
            // Same as the width case, but each child now reports its min intrinsic height at the
            // offered width.
            val intrinsicMeasurable = DefaultIntrinsicMeasurable(
                measurable,
                IntrinsicMinMax.Min,
                IntrinsicWidthHeight.Height
            )
            newList.add(intrinsicMeasurable)
        }
        // The axes swap for height: width is capped at i, height is left open, and the result's
        // height is returned.
        val constraints = Constraints(0, i, 0, Constraints.Infinity)
        val intrinsicsMeasureScope = IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            layoutDirection
        )
        return measurePolicy.measure(
            intrinsicsMeasureScope, newList, constraints
        ).height
    }

    @JvmStatic
    fun measureMaxIntrinsicWidth(
        measurePolicy: MeasurePolicy,
        intrinsicMeasureScope: IntrinsicMeasureScope,
        list: List<IntrinsicMeasurable>,
        i: Int
    ): Int {
        val layoutDirection = intrinsicMeasureScope.layoutDirection
        val newList = ArrayList<Measurable>(list.size)
        for (i2 in 0 until list.size) {
            val measurable = list.get(i2)
            // The max variants differ only in asking each child for its max intrinsic instead of
            // its min.
            val intrinsicMeasurable = DefaultIntrinsicMeasurable(
                measurable,
                IntrinsicMinMax.Max,
                IntrinsicWidthHeight.Width
            )
            newList.add(intrinsicMeasurable)
        }
        val constraints = Constraints(0, Constraints.Infinity, 0, i)
        val intrinsicsMeasureScope = IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            layoutDirection
        )
        return measurePolicy.measure(
            intrinsicsMeasureScope, newList, constraints
        ).width
    }

    @JvmStatic
    fun measureMaxIntrinsicHeight(
        measurePolicy: MeasurePolicy,
        intrinsicMeasureScope: IntrinsicMeasureScope,
        list: List<IntrinsicMeasurable>,
        i: Int
    ): Int {
        val layoutDirection = intrinsicMeasureScope.layoutDirection
        val newList = ArrayList<Measurable>(list.size)
        for (i2 in 0 until list.size) {
            val measurable = list.get(i2)
            val intrinsicMeasurable = DefaultIntrinsicMeasurable(
                measurable,
                IntrinsicMinMax.Max,
                IntrinsicWidthHeight.Height
            )
            newList.add(intrinsicMeasurable)
        }
        // As in the min-height case, i bounds the width; the policy's height under that bound is
        // the max intrinsic height.
        val constraints = Constraints(0, i, 0, Constraints.Infinity)
        val intrinsicsMeasureScope = IntrinsicsMeasureScope(
            intrinsicMeasureScope,
            layoutDirection
        )
        return measurePolicy.measure(
            intrinsicsMeasureScope, newList, constraints
        ).height
    }
}
