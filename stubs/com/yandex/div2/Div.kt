// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div2

import com.yandex.div.json.expressions.Expression

/** A div of one kind; [value] is its properties. */
sealed class Div {
    /**
     * Only Grid and Other exist here, while DivKit's Div has one subclass for each div kind.
     */
    abstract fun value(): DivBase

    class Grid(val value: DivGrid) : Div() {
        override fun value(): DivBase = value
    }

    class Other(val value: DivBase) : Div() {
        override fun value(): DivBase = value
    }
}

/** Properties every div has that layout needs. */
interface DivBase {
    val columnSpan: Expression<Long>?
    val rowSpan: Expression<Long>?
    val width: DivSize
    val height: DivSize
}

/** A grid of [columnCount] columns; items fill it row by row. */
class DivGrid(
    val columnCount: Expression<Long>,
    val items: List<Div>,
    override val columnSpan: Expression<Long>? = null,
    override val rowSpan: Expression<Long>? = null,
    override val width: DivSize = DivSize.MatchParent,
    override val height: DivSize = DivSize.WrapContent,
) : DivBase

sealed class DivSize {
    data object MatchParent : DivSize()
    data object WrapContent : DivSize()
    data class Fixed(val value: Long) : DivSize()
}
