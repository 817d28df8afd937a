/*
 * Wraps a lambda as a LiveData Observer that compares and hashes by the wrapped function, so two
 * adapters around one lambda count as equal.
 */
package org.fenromex.pdd.ui.screens.profile.screens.currentuser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer, передающий каждое значение LiveData в указанную функцию */
class ObserverFunctionAdapter (val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter with an equal delegate, whatever its
        // concrete class.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun onChanged(value: Any?) = function(value)
}
