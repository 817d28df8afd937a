/*
 * A function type invoked with any number of untyped arguments, returning Any?.
 */
package app.core

import kotlin.jvm.internal.FunctionBase

internal interface VarargFunction : Function<Any?>, FunctionBase<Any?> {
    operator fun invoke(vararg args: Any?): Any?
}
