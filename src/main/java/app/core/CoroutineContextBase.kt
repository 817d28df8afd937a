package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Abstract coroutine context element with a companion [Key].
 */
abstract class CoroutineContextBase protected constructor() :
    AbstractCoroutineContextElement(key = Key) {
    /**
     * The companion is the only key, so every subclass fills the same context slot and adding one
     * replaces any other.
     */
    companion object Key : CoroutineContext.Key<CoroutineContextBase>
}
