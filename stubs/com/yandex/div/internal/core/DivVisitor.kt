// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.internal.core

import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div

/** Dispatches a div to the visit overload of its kind; kinds without one go to [defaultVisit]. */
abstract class DivVisitor<T> {
    protected abstract fun defaultVisit(data: Div, resolver: ExpressionResolver): T

    protected open fun visit(data: Div.Grid, resolver: ExpressionResolver): T = defaultVisit(data, resolver)

    /**
     * Only Grid has its own overload here, while DivKit's DivVisitor declares one for every div
     * kind.
     */
    fun visit(div: Div, resolver: ExpressionResolver): T = when (div) {
        is Div.Grid -> visit(div, resolver)
        else -> defaultVisit(div, resolver)
    }
}
