/*
 * Keys wrapping the same ThreadLocal are equal, so they address one context element.
 */
package app.core

import kotlin.coroutines.CoroutineContext

internal data class ThreadLocalKey(
    private val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<CoroutineContext.Element>
