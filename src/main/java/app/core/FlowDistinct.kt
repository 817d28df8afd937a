/*
 * Provides distinct-until-changed operators for flows, all built through distinctFlow, which pairs
 * a key selector with a comparator. Because IDENTITY_KEY_SELECTOR and EQUALITY_CHECK are single
 * shared instances, applying the same operator twice can be recognised and skipped.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A StateFlow already skips values equal to its current one, so it is returned without wrapping.
 */
inline fun <T> Flow<T>.distinctUntilChanged(): Flow<T> =
    if (this is StateFlow) this else distinctFlow(this, IDENTITY_KEY_SELECTOR, EQUALITY_CHECK)

inline fun <T> Flow<T>.distinctUntilChangedBy(
    noinline comparator: (oldKey: Any?, newKey: Any?) -> Boolean,
): Flow<T> = distinctFlow(this, IDENTITY_KEY_SELECTOR, comparator)
inline fun <T> Flow<T>.distinctUntilChangedByKey(noinline keySelector: (T) -> Any?): Flow<T> =
    distinctFlow(this, keySelector, EQUALITY_CHECK)

@PublishedApi
internal fun <T : R, R> distinctFlow(
    upstream: Flow<T>,
    keySelector: (T) -> Any?,
    comparator: (oldKey: Any?, newKey: Any?) -> Boolean
): Flow<T> {
    // These are reference checks, so only the same lambda instances collapse a second wrap. A
    // freshly created lambda always wraps again.
    return if (upstream is DistinctUntilChangedFlow &&
        upstream.keySelector === keySelector &&
        upstream.comparator === comparator
    ) {
        upstream
    } else {
        @Suppress("UNCHECKED_CAST")
        (DistinctUntilChangedFlow(upstream, keySelector as (Any?) -> Any?, comparator) as Flow<T>)
    }
}

@PublishedApi
internal val IDENTITY_KEY_SELECTOR: (Any?) -> Any? = { it }

@PublishedApi
internal val EQUALITY_CHECK: (Any?, Any?) -> Boolean = { oldValue, newValue -> oldValue == newValue }
