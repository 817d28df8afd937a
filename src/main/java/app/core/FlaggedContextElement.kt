/*
 * Coroutine context element that carries a mutable active flag and is found through its companion
 * Key.
 */
package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FlaggedContextElement : AbstractCoroutineContextElement(Key) {

    var active: Boolean = false

    companion object Key : CoroutineContext.Key<FlaggedContextElement>

}
