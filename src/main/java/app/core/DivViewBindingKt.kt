/*
 * Two extensions on DivViewBinder: one accepts binding arguments and drops them, the other hands
 * them to bindView.
 */
package app.core

import android.view.View
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.DivViewBinder

// Intentionally does nothing.
internal fun <T, V : View> DivViewBinder<T, V>?.bindViewNoOp(
    context: BindingContext,
    view: V,
    data: T,
) {
}

/**
 * The path argument is never used; only context, view and data reach bindView, and its result is
 * returned.
 */
internal fun <T, V : View> DivViewBinder<T, V>.validateBinding(
    context: BindingContext,
    view: V,
    data: T,
    path: DivStatePath,
) = bindView(context, view, data)
