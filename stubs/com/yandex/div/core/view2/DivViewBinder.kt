// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.core.view2

import android.view.View

/** Binds div data of type [T] to a view of type [V]. */
interface DivViewBinder<T, V : View> {
    fun bindView(context: BindingContext, view: V, data: T)
}

/** What a bind runs in: the expression resolver in effect. */
class BindingContext(val expressionResolver: com.yandex.div.json.expressions.ExpressionResolver)
