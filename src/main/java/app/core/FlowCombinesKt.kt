/*
 * Builds flows that combine two to five source flows and pass their latest values to a typed
 * transform. Each combineN returns a cold Flow whose collect hands the sources, as an array, to
 * combineInternal together with a provider that always yields null. For each value array the
 * callback receives, the elements are cast back to their type parameters by position and the
 * transform result is emitted. combine2 and combineTransform delegate to kotlinx combine and to
 * combineFlows.
 */
package app.core

import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * emptyProvider and getEmptyProvider both return the one shared EmptyProvider instance, so no new
 * function object is made per collection.
 */
public fun emptyProvider(): Function0<Nothing?> = getEmptyProvider()

public fun getEmptyProvider(): Function0<Nothing?> = EmptyProvider

public fun <T1, T2, T3, T4, T5, R> combine5(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    transform: ProgressFunction6<T1, T2, T3, T4, T5, R>
): Flow<R> {
    // Nothing runs until collect is called, and each collector gets its own combineInternal run
    // over the same five source flows.
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            // Array order fixes the indices below, so values[0] must come from flow1 and values[4]
            // from flow5; the casts are unchecked and depend on that order.
            combineInternal(collector, arrayOf(flow1, flow2, flow3, flow4, flow5), emptyProvider()) { values ->
                emit(
                    transform(
                        values[0] as T1,
                        values[1] as T2,
                        values[2] as T3,
                        values[3] as T4,
                        values[4] as T5
                    )
                )
            }
        }
    }
}

public fun <T1, T2, T3, T4, R> combine4(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    transform: ProgressFunction5<T1, T2, T3, T4, R>
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(collector, arrayOf(flow1, flow2, flow3, flow4), emptyProvider()) { values ->
                emit(
                    transform(
                        values[0] as T1,
                        values[1] as T2,
                        values[2] as T3,
                        values[3] as T4
                    )
                )
            }
        }
    }
}

public fun <T1, T2, T3, R> combine3(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: ComposableContent<T1, T2, T3, R>
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(collector, arrayOf(flow1, flow2, flow3), emptyProvider()) { values ->
                emit(
                    transform(
                        values[0] as T1,
                        values[1] as T2,
                        values[2] as T3
                    )
                )
            }
        }
    }
}

public fun <T1, T2, R> combine2(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    transform: ComposableBooleanLambda<T1, T2, R>
): Flow<R> {
    // This overload uses the library combine directly instead of the shared combineInternal path
    // used by combineTwo.
    return kotlinx.coroutines.flow.combine(flow1, flow2, transform)
}

public fun <T1, T2, R> combineTwo(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    transform: ComposableBooleanLambda<T1, T2, R>
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            combineInternal(collector, arrayOf(flow1, flow2), emptyProvider()) { values ->
                emit(
                    transform(
                        values[0] as T1,
                        values[1] as T2
                    )
                )
            }
        }
    }
}

public fun <T1, T2, R> combineTransform(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    transform: ComposableBooleanLambda<T1, T2, R>
): Flow<R> {
    // The result depends wholly on combineFlows; this function only forwards the two flows and the
    // transform.
    return combineFlows(flow1, flow2, transform)
}
