/*
 * Checks a div by visiting it: a div handled by defaultVisit passes, while a grid fails if its
 * items cannot be packed into its columns. A grid also fails if every item matches its parent
 * along a wrap-content axis.
 */
package com.yandex.div.core.view2

import com.yandex.div.core.dagger.DivScope
import com.yandex.div.internal.Assert
import com.yandex.div.internal.core.DivVisitor
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import com.yandex.div2.DivSize
import kotlin.math.max

@DivScope
internal class DivValidator : DivVisitor<Boolean>() {

    override fun defaultVisit(data: Div, resolver: ExpressionResolver): Boolean {
        return true
    }

    fun validate(div: Div, resolver: ExpressionResolver): Boolean {
        return visit(div, resolver)
    }

    /**
     * Each item goes in the leftmost column with the fewest rows still occupied, after which that
     * minimum is subtracted from every column. Example with 2 columns: A spans 2 rows, giving
     * [2,0]; B lands in column 1, giving [2,1]; C sees minimum 1, shifts to [1,0] and lands in
     * column 1, giving [1,1].
     */
    override fun visit(data: Div.Grid, resolver: ExpressionResolver): Boolean {
        val columnCount = data.value.columnCount.evaluate(resolver).toIntSafely()

        val positionCounter = IntArray(columnCount)
        var widthProcessedCounter = 0
        var heightProcessedCounter = 0

        for (child in data.value.items) {
            val minHeight = positionCounter.minOrNull() ?: 0

            val emptyCountFromStart = positionCounter.indexOf(minHeight)
            for (index in positionCounter.indices) {
                positionCounter[index] = max(0, positionCounter[index] - minHeight)
            }

            val childColumnSpan = child.value().columnSpan
            val (width, height) = childColumnSpan?.evaluate(resolver)?.toIntSafely() to
                    child.value().rowSpan?.evaluate(resolver)?.toIntSafely()

            val endPosition = emptyCountFromStart + (width ?: 1)

            if (endPosition > positionCounter.size) {
                return false
            }

            for (index in emptyCountFromStart until endPosition) {
                //no space for child
                if (positionCounter[index] > 0) {
                    return false
                }

                positionCounter[index] = height ?: 1
            }

            if (child.value().width is DivSize.MatchParent) {
                widthProcessedCounter++
            }
            if (child.value().height is DivSize.MatchParent) {
                heightProcessedCounter++
            }
        }

        // With no items both counts are 0, so an empty wrap-content grid is rejected.
        if (data.value.width is DivSize.WrapContent && widthProcessedCounter == data.value.items.size) {
            return false
        }

        if (data.value.height is DivSize.WrapContent && heightProcessedCounter == data.value.items.size) {
            return false
        }

        // Uneven remaining heights, such as [2,1], leave the last row partly empty and fail.
        for (index in 0 until columnCount) {
            if (positionCounter[index] != positionCounter.last()) {
                return false
            }
        }
        return true
    }

}

// Converts to Int, reporting and clamping values outside the Int range.
private fun Long.toIntSafely(): Int {
    // Shifting right by 31 leaves 0 or -1 exactly when the value fits in Int; for example, 2^31
    // gives 1 and is clamped to Int.MAX_VALUE.
    val high = this shr 31
    if (high != 0L && high != -1L) {
        if (Assert.isEnabled()) {
            Assert.fail("Unable convert '$this' to Int")
        }
        return if (this > 0L) Int.MAX_VALUE else Int.MIN_VALUE
    }
    return toInt()
}
