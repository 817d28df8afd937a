/*
 * Thin wrappers that forward to the kotlinx launch, async and withContext builders with the same
 * defaults, so callers pass the scope as an argument rather than calling the extension on it.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Returns the Job at once; with DEFAULT start, the block is scheduled immediately on the scope's
 * dispatcher merged with context.
 */
public fun launchCoroutine(
  scope: CoroutineScope,
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  block: suspend CoroutineScope.() -> Unit,
): Job = scope.launch(context, start, block)

/**
 * The returned Deferred holds the block's result, or its exception, which is rethrown by await.
 */
public fun <T> asyncCoroutine(
  scope: CoroutineScope,
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  block: suspend CoroutineScope.() -> T,
): Deferred<T> = scope.async(context, start, block)

/**
 * Suspends the caller until block finishes in the merged context and returns its value.
 */
public suspend fun <T> withCoroutineContext(
  context: CoroutineContext,
  block: suspend CoroutineScope.() -> T,
): T = withContext(context, block)
