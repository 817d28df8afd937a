/*
 * Extensions for consuming flows: discard values, transform values while cancelling stale work,
 * forward a flow into a collector, or collect as a job.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

public suspend fun <T> Flow<T>.drain() { collect { /* no-op, just consume */ } }

/**
 * mapLatest cancels an unfinished transform when a newer value arrives; buffer(0) drops its
 * default buffer so upstream waits for each hand-off.
 */
@OptIn(ExperimentalCoroutinesApi::class)
public suspend fun <T> Flow<T>.collectTransformed(transform: suspend (T) -> Unit) { mapLatest(transform).buffer(0).collect() }

public suspend fun <T> FlowCollector<T>.collectInto(flow: Flow<T>) { kotlinx.coroutines.currentCoroutineContext().ensureActive(); flow.collect(this) }

public fun <T> Flow<T>.launchCollection(scope: CoroutineScope): Job { return scope.launch { collect() } }
