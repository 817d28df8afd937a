// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.json.expressions

/** Supplies variable values while expressions are evaluated. */
interface ExpressionResolver

/** A property value: a constant, evaluated to itself. */
open class Expression<T : Any>(private val value: T) {
    /**
     * Ignores the resolver and always returns the value given at construction, unlike DivKit,
     * where an expression can also be computed from variables.
     */
    open fun evaluate(resolver: ExpressionResolver): T = value
}
