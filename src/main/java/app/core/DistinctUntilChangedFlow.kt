package app.core

import app.core.UninitializedValue as nn5
import kotlinx.coroutines.flow.Flow as ob3
import kotlinx.coroutines.flow.FlowCollector as pb3

class DistinctUntilChangedFlow(
    /**
     * Upstream value flow.
     */
    val upstream: ob3<@JvmWildcard Any?>,

    /**
     * A function that computes the key value used for comparison on the given element.
     * `null` values are used as is, they don't indicate "absence of the key".
     */
    val keySelector: (@JvmWildcard Any?) -> Any?,

    /**
     * Key comparison function.
     */
    val comparator: (a: Any?, b: Any?) -> Boolean
) : ob3<@JvmWildcard Any?> {
    public override suspend fun collect(collector: pb3<@JvmWildcard Any?>) {
        // nn5.a marks "nothing emitted yet", so the first value always passes, even when its key
        // is null.
        var previous: Any? = nn5
        upstream.collect(
            object : pb3<Any?> {
                override suspend fun emit(value: Any?) {
                    val key = keySelector(value)
                    // Compares keys, not values; previous is replaced only when a value is
                    // actually emitted.
                    if (previous === nn5 || !comparator(previous, key)) {
                        previous = key
                        collector.emit(value)
                    }
                }
            }
        )
    }
}
